/*
 * Holds a static table that maps risk category names to keyword patterns written as regex
 * alternations, and sorts those names into four levels keyed 0 to 3. Initialize must run before
 * getLimits or getKeyWords; before that both return null. Every name placed in a level list also
 * has a pattern, so each name returned by getLimits resolves through getKeyWords. The three
 * general* helpers assemble further strings from caller-supplied terms and skip parts that are
 * null or empty.
 */
package dortadex.tyfu.android.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RiskKeywordTable {
	// 等级序号(0-3)到该等级下风险类别名的映射
	private static HashMap<Integer, List<String>> groupedCategories = new HashMap<Integer, List<String>>();

	// 风险类别名到关键词正则表达式的映射
	private static HashMap<String, String> keywordPatterns = new HashMap<String, String>();

	/**
	 * Filled only inside Initialize and stored by reference in groupedCategories, so each list and
	 * the map value for its level are the same object.
	 */
	private static List<String> levelOneCategories = new ArrayList<String>();
	private static List<String> levelTwoCategories = new ArrayList<String>();
	private static List<String> levelThreeCategories = new ArrayList<String>();
	private static List<String> levelFourCategories = new ArrayList<String>();
	private RiskKeywordTable() {
	}

	public static void Initialize() {
		// Returns early once both maps hold entries, so a repeat call does not append the level
		// names to the lists a second time.
		if (groupedCategories.size() > 0 && keywordPatterns.size() > 0) {
			return;
		}

		// Each pattern is one parenthesized alternation, so text containing any single keyword
		// matches. Repeated alternatives, such as 超载 appearing twice under 交通事故类, do not change
		// what matches.
		keywordPatterns
				.put("自然灾害类",
						"(自然灾害|旱灾|虫灾|冰雹|洪水|暴雨|地震|火山爆发|泥石流|海啸|台风|臭氧|水体污染|水土流失|酸雨)");
		keywordPatterns.put("火灾事故类",
				"(中毒|爆炸|起火|泄露|烟火爆炸|燃烧)");
		keywordPatterns.put("坍塌事故类",
				"(坍塌|倒塌|塌陷|塌方)");
		keywordPatterns
				.put("交通事故类",
						"(公交LPG|超载|车祸|乱罚款|乱收费|停运|罢运|黑中巴|禁助力车|禁摩托车|公交事故|煤气泄漏爆炸|隧道渗水|道路坍塌|道路塌方|购票难|黄牛|超载|无证驾驶|酒后驾车|疲劳驾驶|拥堵费|塞车|堵塞|交通拥挤|交通压力|堵车|道路施工|地铁拥堵|地铁拥挤|水泄不通|交通瘫痪|追尾|连环事故|翻车)");
		// The "+" repeats the whole first group, so this pattern needs one or more accident words
		// directly followed by a chemical name. For example "爆炸液化气" matches, but "液化气爆炸" does not.
		keywordPatterns
				.put("危险化学品类",
						"(中毒|爆炸|起火|泄露|烟火爆炸|燃烧)" +
								"+(石油苯|液化气|天然气|汽油|氨水氯化氢|搪瓷釜原料|液氯钢瓶|氮气|硫磺|松节油|氨水罐|盐酸|硝酸铵|一氧化碳|氡气|铀|镭|钍|氰化氢|液氯)");
		keywordPatterns.put("煤矿安全类",
				"(顶板冒落|违法经营|人身安全|透水|煤炭自燃|事故|瓦斯爆炸|坍塌|溃水|水灾|电缆短路|开关失爆|链条伤人|按错|违章操作|烧伤|冒顶|侧翻|超员|违章|溃水|煤尘爆炸)");
		keywordPatterns.put("征地拆迁类",
				"(钉子户|暴力拆迁|野蛮拆迁|强行拆迁|违规拆迁|非法圈地|侵吞补偿款|补偿不公|地价|土地囤积|征地|强征土地|侵占土地|非法批地|低价出让土地|非法圈地|开发商|拆迁条例)");
		keywordPatterns
				.put("住房保障类",
						"(限价房|经济适用房|廉租房|经适房|住房保障|高房价|房价狂涨|房价上涨|房价飙升|地产商|捂盘|不买房运动|保障房|地王|地块)");
		keywordPatterns.put("信访维权类",
				"(上访|截访|缠访|信访学习班|请愿|冲击政府机关|军转|退伍安置|复员|伤残军人|欠薪|民工讨薪|民工维权|土地维权|民工维权|最低工资标准|非法解雇|非法解聘|童工|劳资纠纷|下岗|职工安置|工龄买断|拖欠工资|职工维权|童工|维权律师|企业改制)");
		keywordPatterns.put("卫生医疗类",
				"(卫生执法|医疗事故|医患纠纷|药品回扣|医疗纠纷|疫情|传染病|看病难|看病贵|医药代表|以药养医|新医改|医疗体制|卫生体制|医疗改革|医院乱收费|甲流|甲型流感)");
		keywordPatterns.put("恶性事件类",
				"(两抢一盗|抢劫|抢夺|盗窃|敲诈勒索|暴力抗法|持械围殴|暴力挟持|恶性案件|强奸|轮奸|血案|暴力犯罪|团伙作案|小偷|飞车)");
		keywordPatterns
				.put("黄赌毒黑类",
						"(嫖娼|卖淫|妓女|三陪|做台|公关小姐|陪游小姐|陪聊|网络女主播|扫黄|赌博|涉赌|老虎机|扎金花|毒品|吸毒|海洛因|麻黄碱|冰毒|摇头丸|K粉|开心水|涉毒|快乐丸|劲乐玩|疯药"
								+ "|强奸药片|贩毒|毒贩|制毒|吸毒|涉黑团伙|黑势力|黑社会|黑恶势力|保护伞|恶霸|黑老大|涉黑集团|抢劫勒索|开赌场|放高利贷|持枪伤人杀人|保护费|讨账|收钱)");
		keywordPatterns.put("污染治理类", "(废气|废水|排污|水污染|河污染|湖污染|江污染|化工污染|癌症|致癌物|粉尘|电磁辐射|空气污染|秸秆焚烧|苯超标|环境脏乱差|空气质量|烟煤尾气|核污染|治污工程|发出恶臭|二噁英|限塑令|噪音|饮水安全)");
		keywordPatterns.put("安全生产类", "(整改|办矿|坍塌|瓦斯爆炸|矿难|中毒|投毒|非法开采|罹难|瞒报|黑火药|垮塌|倒塌|坍塌|塌陷|脚手板|坠落|塌方)");
		keywordPatterns.put("市场秩序类", "(垄断|不正当竞争|恶意竞争|商业贿赂|收数佬|讨债公司|经济纠纷|索赔|房屋抵押|民间借贷|高利贷|欠条|欠款到期不还|高利息|合同诈骗|财产纠纷|担保人纠纷)");
		keywordPatterns.put("交通拥堵类", "(拥堵费|塞车|堵塞|交通拥挤|交通压力|堵车|道路施工|地铁拥堵|地铁拥挤|水泄不通|交通瘫痪)");

		keywordPatterns.put("消费权益类", "(假冒|水货|翻新|伪劣|假名牌|假标识|假标志|打假|12315|质量差|质量不好|劣质|召回|黑代理|合格率|消费者维权|消费者权益)");
		keywordPatterns.put("招标投标类", "(招标|竞标|邀标|投标)");
		keywordPatterns
				.put("医疗纠纷类",
						"(医改|庸医|神医|黑心医院|黑医院|骗子医院|违规用药|医德|医冠禽兽|医生打人|医德沦丧|以药养医|医大欺患|索取红包|索红包|过度医疗|夺命医院|耽误抢救时机|无照行医|医疗事故|袭医|袭击医生|医生被打|暴打护士)");
		keywordPatterns
				.put("政府类",
						"(利用职权|滥用职权|玩忽职守|泄露国家秘密|枉法|徇私舞弊|滥用管理公司职权|滥用管理证券职权|违法提供出口退税凭证|失职被骗|违法发放|非法批准|出让国有土地使用权|放纵走私|商检徇私舞弊|放纵制售|办理偷越|放行偷越|不解救|阻碍解救|帮助犯罪分子逃避处罚|不作为|越权|骗取社会保险|骗取社会保险基金|执法不公|执法不严|越权执法|好处费|潜规则|双开|职位消费|大操大办|限宴令|敛财|大摆筵席|财产来源不明|官商勾结|保护伞|吃拿卡要|以权谋私|利用职权|官员借车|贪官|双规|贪污|腐败|行贿|受贿|贿赂|挪用|贪赃枉法|严重违纪|严重违规|滥用职权|监管漏洞|越权|违法乱纪|弄虚作假|侵占|卖官|买官|跑官|要官|官商勾结|保护伞|吃拿卡要|以权谋私|利用职权|官员借车|反腐|反贪|执法不公|执法不严|越权执法|好处费|潜规则|双开|职位消费|大操大办|限宴令|敛财|大摆筵席|财产来源不明|利用职权|滥用职权|玩忽职守|泄露国家秘密|枉法|徇私舞弊)");
		keywordPatterns
				.put("城管类",
						"(城管|粗暴执法|土匪|无证执法|扣押物品|乱收费|非法取缔|三强突击队|小贩|商贩|城管打人)");
		// ".{0,9}队" allows up to nine characters of any kind between the unit word and 队. For
		// example "侦查一大队" matches with two characters in between.
		keywordPatterns
				.put("公安类",
						"(公安|派出所|侦查.{0,9}队|督察.{0,9}队|禁毒.{0,9}队|监察.{0,9}队|国保.{0,9}队|技侦.{0,9}队|经侦.{0,9}队|出入境管理局|交管|逼供|非法拘留|非法拘禁|恶警|诱供|非法羁押|非法拘禁|野蛮执法|粗暴执法|罚款指标|黑狱|破案不及时|乱收费|乱罚款|杀害|自焚|纵火|打残|打伤|打死|流血事件|打击报复|包庇|殴打)");
		keywordPatterns
				.put("医疗类",
						"(医改|庸医|神医|黑心医院|黑医院|骗子医院|违规用药|医德|医冠禽兽|医生打人|医德沦丧|以药养医|医大欺患|索取红包|索红包|过度医疗|夺命医院|耽误抢救时机|无照行医|医疗事故|袭医|袭击医生|医生被打|暴打护士)");
		keywordPatterns
				.put("环保类",
						"(焚烧垃圾|垃圾焚烧|垃圾处理|废气|废水|排污|水污染|河污染|湖污染|江污染|化工污染|癌症|致癌物|粉尘|电磁辐射|空气污染|秸秆焚烧|苯超标|环境脏乱差|空气质量|烟煤尾气|核污染|治污工程|发出恶臭|二噁英|限塑令|噪音|饮水安全)");
		keywordPatterns.put("食品类",
				"(食品安全|食物中毒|防腐剂|添加剂|集体腹泻|下架名单|食品卫生|过期食品|过期食物)");
		keywordPatterns
				.put("学校类",
						"(军训打人事件|期末考试|爆炸|宿舍着火|安全用电|学生食堂剽窃|盗用|抄袭|论文|食堂|食品卫生|食品安全|学校伙食|学生罢食|学生罢吃|学生罢餐|挂科|枪手|简历造假|替考|抄袭|助学贷款|大学生诚信|考试泄密|代考|违规补课|公办学校民营化|招生陷阱|非法办学|违规招生|招生骗局|骗局|学生卖淫|包养|拜金|自杀|堕落|学业压力|就业压力|生活压力|学生就业|学生自杀|集体自杀|罢课|国考热|校园踩踏体罚|老师打学生|教师自杀|教师渎职|评估造假|教师工资|学费偏高|强制收费|乱收费|学费上涨|校园踩踏|补课|替考|学校伙食|学生就业|学生自杀|集体自杀|考试泄密|代考|违规补课|踩踏|教育乱收费|学费涨价|学费上涨|教育成本过高|学费偏高|强制收费|罢课|教师工资|民办教师待遇不公|代课教师待遇不公|教师心理问题|教师渎职|体罚|老师打学生|评估造假|教师自杀|非法办学|违规招生|学生罢餐|学生罢食|学生罢吃)");
		keywordPatterns
				.put("税务类",
						"(营业税|城建税|城市维护建设税|个人所得税|企业所得税|契税|耕地占用税|房产税|土地使用税|车船税|印花税|资源税|教育费附加|地方教育附加费|社会保险费|退税政策|免税政策|征管改革|税务信息化|偷税|少交税|偷逃国家税款|抵扣发票|补交税款|注销|税负过高|税款流失|票据诈骗|挪用税款|打白条收税|索拿卡要|征稽|假发票|漏税|税友|龙版|稽查一局|稽查二局|纳税服务局|地税直属|税务组织文化|税收收入|房产税改革|房产税征收|房产税开征|个人所得税改革|资源税改革|地方税改革|征管改革|税务信息化|税务组织文化|税收收入|退税政策|免税政策|贪污国家税款|侵吞国家税款|套取发票|代开发票|虚开发票|发票检查|徇私舞弊不征|少征税款)");

		keywordPatterns
				.put("法检院类",
						"(冤案|不公|勾结|裁判|程序违法|质疑|内幕|真相|滥用|法官|法警|浙江|经济|警车|判决|死刑|职务犯罪|贪污|受贿|猫腻|关系户|徇私枉法|执行不力|偏袒一方|地方保护|诉讼|错误执行|违法执行|错判|冤案|假案|错案|贪官|双规|贪污|腐败|行贿|受贿|贿赂|挪用|贪赃枉法|严重违纪|严重违规|滥用职权|监管漏洞|越权|违法乱纪|弄虚作假|侵占|卖官|买官|跑官|要官|官商勾结|保护伞|吃拿卡要|以权谋私|利用职权|官员借车|反腐|反贪|执法不公|执法不严|越权执法|好处费|潜规则|双开|职位消费|大操大办|限宴令|敛财|大摆筵席|财产来源不明|立案|原告|被告|公诉机关|被害人|当事人|公诉|一审|一审程序|二审|二审程序|再审|上诉|抗诉|刑事责任|刑事案件|刑事诉讼|质证|物证|人证|诉讼代理人|辩护人|致人重伤|致人死亡|情节严重|非法占有|获刑|公开审理|数额较大|予以严惩|有期徒刑|无期徒刑|死刑|死缓|剥夺政治权利|并处罚金|审判长|审判员|民事诉讼|代理|代理人|管辖|和解|自行和解|调节|纠纷|合同|财产保全|指定交付|先予执行|期间|送达|简易程序)");
		keywordPatterns
				.put("监狱类",
						"(骨折|死亡|失责|杀害|殴打|遍体鳞伤|越狱|打架|群殴|逼供|非法拘留|非法拘禁|恶警|诱供|非法羁押|非法拘禁|野蛮执法|粗暴执法|罚款指标|黑狱|破案不及时|打残|打伤|打死)");
		keywordPatterns
				.put("交通类",
						"(公交LPG|超载|车祸|乱罚款|乱收费|停运|罢运|黑中巴|禁助力车|禁摩托车|公交事故|煤气泄漏爆炸|隧道渗水|道路坍塌|道路塌方|购票难|黄牛|超载|无证驾驶|酒后驾车|疲劳驾驶|拥堵费|塞车|堵塞|交通拥挤|交通压力|堵车|道路施工|地铁拥堵|地铁拥挤|水泄不通|交通瘫痪)");
		keywordPatterns.put("个人作风类", "(潜规则|职位消费|大操大办|限宴令|敛财|大摆筵席|包二奶|情人)");
		keywordPatterns
				.put("贪污腐类",
						"(反腐|反贪|贪官|双规|贪污|腐败|行贿|受贿|贿赂|挪用|贪赃枉法|双开|财产来源不明|卖官|买官|吃拿卡要|好处费|职位消费)");
		keywordPatterns
				.put("滥用职权类",
						"(利用职权|滥用职权|玩忽职守|泄露国家秘密|枉法|徇私舞弊|滥用管理公司职权|滥用管理证券职权|违法提供出口退税凭证|失职被骗|违法发放|非法批准|出让国有土地使用权|放纵走私|商检徇私舞弊|放纵制售|办理偷越|放行偷越|不解救|阻碍解救|帮助犯罪分子逃避处罚|不作为|越权|骗取社会保险|骗取社会保险基金|执法不公|执法不严|越权执法|好处费|双开|财产来源不明|官商勾结|保护伞|吃拿卡要|以权谋私|利用职权|官员借车|严重违纪|严重违规|滥用职权|监管漏洞|越权|违法乱纪|弄虚作假|侵占|跑官|要官|官商勾结|保护伞|吃拿卡要|以权谋私|利用职权|官员借车|执法不公|执法不严|越权执法|利用职权|滥用职权|玩忽职守|泄露国家秘密|枉法|徇私舞弊)");
	

		levelOneCategories.add("自然灾害类");
		levelOneCategories.add("火灾事故类");
		levelOneCategories.add("坍塌事故类");
		levelOneCategories.add("交通事故类");
		levelOneCategories.add("危险化学品类");
		levelOneCategories.add("煤矿安全类");

		levelTwoCategories.add("征地拆迁类");
		levelTwoCategories.add("住房保障类");
		levelTwoCategories.add("信访维权类");
		levelTwoCategories.add("卫生医疗类");
		levelTwoCategories.add("恶性事件类");
		levelTwoCategories.add("黄赌毒黑类");
		levelTwoCategories.add("污染治理类");
		levelTwoCategories.add("安全生产类");
		levelTwoCategories.add("市场秩序类");
		levelTwoCategories.add("交通拥堵类");
		levelTwoCategories.add("消费权益类");
		levelTwoCategories.add("招标投标类");
		levelTwoCategories.add("医疗纠纷类");

		levelThreeCategories.add("政府类");
		levelThreeCategories.add("城管类");
		levelThreeCategories.add("公安类");
		levelThreeCategories.add("医疗类");
		levelThreeCategories.add("环保类");
		levelThreeCategories.add("食品类");
		levelThreeCategories.add("学校类");
		levelThreeCategories.add("税务类");
		levelThreeCategories.add("法检院类");
		levelThreeCategories.add("监狱类");
		levelThreeCategories.add("交通类");

		levelFourCategories.add("个人作风类");
		levelFourCategories.add("贪污腐类");
		levelFourCategories.add("滥用职权类");

		// Keys are zero-based, so key 0 holds the first level and key 3 holds the fourth.
		groupedCategories.put(0, levelOneCategories);
		groupedCategories.put(1, levelTwoCategories);
		groupedCategories.put(2, levelThreeCategories);
		groupedCategories.put(3, levelFourCategories);

	}

	/**
	 * Returns the list stored in the map, not a copy, so changes made by a caller show up in later
	 * calls. Returns null for a level outside 0 to 3 or before Initialize. For example,
	 * getLimits(3) gives the three names 个人作风类, 贪污腐类 and 滥用职权类.
	 */
	public static List<String> getLimits(int level) {
		return groupedCategories.get(level);
	}

	/**
	 * The lookup needs the exact category name as key. An unknown name, or any call before
	 * Initialize, returns null.
	 */
	public static String getKeyWords(String riskType) {
		return keywordPatterns.get(riskType);
	}

	// 把非空的地域词去掉首尾空白后用空格连接
	public static String generalDiyu(String specDiyu1, String specDiyu2,
			String shizhou) {
		// TextUtils.isEmpty tests only for null or length zero, so a whitespace-only part passes
		// the check and trims to "". The separator is written before the second and third parts
		// even when the first is missing. For example (null, " 北京 ", "海淀") gives " 北京 海淀", and
		// three empty parts give "".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(specDiyu1)) {
			sb.append(specDiyu1.trim());
		}

		if (!TextUtils.isEmpty(specDiyu2)) {
			sb.append(" ").append(specDiyu2.trim());

		}
		if (!TextUtils.isEmpty(shizhou)) {
			sb.append(" ").append(shizhou.trim());
		}

		return sb.toString();
	}

	// 生成 (名称|别名) 形式的表达式,两者都为空时返回 null

	public static String generalDanWeiExpression(String orginal, String alis) {
		String resultStr = null;
		StringBuilder sb = new StringBuilder();
		// Returns null only when both inputs are null or empty. Note that an input made of only
		// spaces still passes this check and produces a group.
		if (TextUtils.isEmpty(orginal) && TextUtils.isEmpty(alis)) {
			resultStr = null;
		} else {
			// The inputs are inserted without escaping, so any regex metacharacters in them keep
			// their regex meaning. For example ("ABC", "xyz") gives "(ABC|xyz)". With only an
			// alias, ("", "xyz") gives "(|xyz)".
			sb.append("(");
			if (!TextUtils.isEmpty(orginal)) {
				sb.append(orginal.trim());
			}

			if (!TextUtils.isEmpty(alis)) {
				sb.append("|").append(alis.trim());
			}

			sb.append(")");
			resultStr = sb.toString();
		}

		return resultStr;
	}

	// 生成 (前项+后项) 形式的表达式,两者都为空时返回 null

	public static String generalRenWuExpression(String cate, String type) {
		String resultStr = null;
		StringBuilder sb = new StringBuilder();

		// Returns null only when both inputs are null or empty; otherwise the result is always
		// wrapped in parentheses.
		if (TextUtils.isEmpty(cate) && TextUtils.isEmpty(type)) {
			resultStr = null;
		} else {
			sb.append("(");
			if (!TextUtils.isEmpty(cate)) {
				sb.append(cate.trim());
			}

			if (!TextUtils.isEmpty(type)) {
				// The builder already holds "(", so a length above 1 means cate added text. Only
				// then is "+" written between the parts. For example ("官员", "贪污") gives "(官员+贪污)",
				// while (null, "贪污") gives "(贪污)". A whitespace-only cate trims to nothing and
				// leaves the length at 1, so no "+" is written.
				if (sb.length() > 1) {
					sb.append("+");
				}
				sb.append(type.trim());
			}

			sb.append(")");
			resultStr = sb.toString();
		}

		return resultStr;
	}

}
