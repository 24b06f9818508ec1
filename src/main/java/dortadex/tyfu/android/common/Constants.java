/*
 * Holds shared compile-time values: short string module identifiers, integer codes grouped under
 * those modules, and the page size for lists. The integer codes come in several runs, roughly 0 to
 * 72, 100 to 248 and three negatives. The codes after the sales banner reuse small values from the
 * location group, so a value alone does not tell which group it came from. Every value is a
 * literal; nothing here is computed.
 */
package dortadex.tyfu.android.common;

/**
 * 常数类
 * 
 * 
 */
public class Constants
{
	/**
	 * This run covers 114 to 140, with no constant for 124. These codes carry no label here, so
	 * any meaning comes from the code that uses them.
	 */
	public static final int CODE_114 = 114;
	public static final int CODE_115 = 115;
	public static final int CODE_116 = 116;
	public static final int CODE_117 = 117;
	public static final int CODE_118 = 118;
	public static final int CODE_119 = 119;
	public static final int CODE_120 = 120;
	public static final int CODE_121 = 121;
	public static final int CODE_122 = 122;
	public static final int CODE_123 = 123;
	public static final int CODE_125 = 125;
	public static final int CODE_126 = 126;
	public static final int CODE_127 = 127;
	public static final int CODE_128 = 128;
	public static final int CODE_129 = 129;
	public static final int CODE_130 = 130;
	public static final int CODE_131 = 131;
	public static final int CODE_132 = 132;
	public static final int CODE_133 = 133;
	public static final int CODE_134 = 134;
	public static final int CODE_135 = 135;
	public static final int CODE_136 = 136;
	public static final int CODE_137 = 137;
	public static final int CODE_138 = 138;
	public static final int CODE_139 = 139;
	public static final int CODE_140 = 140;

	// <!--政务资讯模块CODE-->
	public static final String ZWZX_MODULE = "zwzx";// 政务资讯模块
	public static final int CODE_168 = 168;// 法律法规
	public static final int CODE_169 = 169;// 政策文件
	public static final int CODE_170 = 170;// 工作报告
	public static final int CODE_171 = 171;// 政府公告
	public static final int CODE_172 = 172;// 专项资金
	public static final int CODE_173 = 173;// 工作流程
	public static final int CODE_174 = 174;// 宣传培训
	public static final int CODE_175 = 175;// 问题反馈
	public static final int CODE_176 = 176;// 工作风向
	public static final int CODE_177 = 177;// 二级部门动态
	public static final int CODE_178 = 178;// 知识问答
	public static final int CODE_179 = 179;// 星级工程预审单位
	public static final int CODE_180 = 180;// 预警信息
	public static final int CODE_181 = 181;// 公益大讲堂
	public static final int CODE_182 = 182;// 生物育种进程
	public static final int CODE_183 = 183;// 政府采购
	public static final int CODE_184 = 184;// 专家论坛
	public static final int CODE_185 = 185;// 脉搏传言
	public static final int CODE_186 = 186;// 公出管理
	public static final int CODE_187 = 187;// 经济统计
	public static final int CODE_188 = 188;// 新闻发布会
	public static final int CODE_189 = 189;// 执法文书管理
	public static final int CODE_190 = 190;// 安监短信管理
	public static final int CODE_191 = 191;// 政务公开
	public static final int CODE_193 = 193;// 统计信息
	public static final int CODE_192 = 192;// 统计分析
	/**
	 * Several labels repeat under different numbers. For example, 141, 156 and 192 all read 统计分析,
	 * and 143 and 158 both read 生物育种. Choose a code by its number and not by its label.
	 */
	public static final int CODE_141 = 141;// 统计分析
	public static final int CODE_142 = 142;// 组织建设与人教
	public static final int CODE_143 = 143;// 生物育种
	public static final int CODE_144 = 144;// 休闲农业与乡村旅游

	public static final int CODE_145 = 145;// 项目审批备案
	public static final int CODE_146 = 146;// 食品安全
	public static final int CODE_147 = 147;// 资源节约综合利用
	public static final int CODE_148 = 148;// 土地确权
	public static final int CODE_149 = 149;// 职业农民
	public static final int CODE_150 = 150;// 农产品加工
	public static final int CODE_151 = 151;// 农机化
	public static final int CODE_152 = 152;// 渔船渔港
	public static final int CODE_153 = 153;// 品牌农业联盟
	/**
	 * No constant has the value 154; the run jumps from 153 to 155.
	 */
	public static final int CODE_155 = 155;// 统计信息
	public static final int CODE_156 = 156;// 统计分析
	public static final int CODE_157 = 157;// 组织建设与人教
	public static final int CODE_158 = 158;// 生物育种
	public static final int CODE_159 = 159;// 休闲农业与乡村旅游

	public static final int CODE_160 = 160;// 项目审批备案
	public static final int CODE_161 = 161;// 食品安全
	public static final int CODE_162 = 162;// 资源节约综合利用
	public static final int CODE_163 = 163;// 土地确权
	public static final int CODE_164 = 164;// 职业农民
	public static final int CODE_165 = 165;// 农产品加工
	public static final int CODE_166 = 166;// 农机化
	public static final int CODE_167 = 167;// 渔船渔港

	// <!--全员云群模块CODE-->
	public static final String QYYQ_MODULE = "qyyq";// 全员云群模块
	public static final int CODE_220 = 220;// 单片会商
	public static final int CODE_221 = 221;// 通知公告
	public static final int CODE_222 = 222;// 信息报送
	public static final int CODE_223 = 223;// 通讯录
	public static final int CODE_224 = 224;// 新闻信息
	public static final int CODE_225 = 225;// 舆情
	public static final int CODE_226 = 226;// 组织结构
	public static final int CODE_227 = 227;// 学习笔记
	public static final int CODE_228 = 228;// 会议管理
	public static final int CODE_229 = 229;// 登记
	public static final int CODE_230 = 230;// 值班记录
	public static final int CODE_231 = 231;// 工作动态
	public static final int CODE_232 = 232;// 全员工作
	public static final int CODE_233 = 233;// 应急指挥
	public static final int CODE_234 = 234;// 问题反馈
	public static final int CODE_235 = 235;// 资源共享
	public static final int CODE_236 = 236;// 网络安全
	public static final int CODE_237 = 237;// 全员CDMA
	public static final int CODE_238 = 238;// 决策支持以及运行监视
	public static final int CODE_239 = 239;// 常用网址
	public static final int CODE_240 = 240;// 突发情况应急
	public static final int CODE_241 = 241;// 工作计划
	public static final int CODE_242 = 242;// 总结/简报
	public static final int CODE_243 = 243;// 收支情况
	public static final int CODE_244 = 244;// 申请情况
	public static final int CODE_245 = 245;// 处置方法

	// <!--行业动态模块CODE-->
	public static final int CODE_194 = 194;// 政务资讯集合
	public static final int CODE_195 = 195;// 本地资讯集合
	public static final int CODE_196 = 196;// 时事信息
	public static final int CODE_197 = 197;// 上级文件(资讯)
	public static final int CODE_198 = 198;// 本级文件(左)// 政策文件
	public static final int CODE_199 = 199;// 本级资讯(右)//工作动态
	public static final int CODE_200 = 200;// 法律法规//农产品加工
	public static final int CODE_201 = 201;// 行业常识(知识库)
	public static final int CODE_202 = 202;// 农技知识
	public static final int CODE_203 = 203;// 农学知识
	public static final int CODE_204 = 204;// 科学种田
	public static final int CODE_205 = 205;// 栽培技术
	public static final int CODE_206 = 206;// 遥控技术
	public static final int CODE_207 = 207;// 田间管理
	public static final int CODE_208 = 208;// 病虫防治
	public static final int CODE_209 = 209;// 种植业
	public static final int CODE_210 = 210;// 精准扶贫
	public static final int CODE_211 = 211;// 行业规范
	public static final int CODE_212 = 212;// 协会通知
	public static final int CODE_213 = 213;// 互助服务
	public static final int CODE_214 = 214;// 农业信息收集(空)
	public static final int CODE_215 = 215;// 地理信息系统(空)
	public static final int CODE_216 = 216;// 农业示范(空)
	public static final int CODE_217 = 217;// 惠农资讯(空)
	public static final int CODE_218 = 218;// 信息服务(空)
	public static final int CODE_219 = 219;// 企业
	/*******************************************************************************
	 * 非统一规划
	 ******************************************************************************/

	// <!--行业动态模块CODE-->
	public static final String HYDT_MODULE = "hydt";// 行业动态模块

	public static final int CODE_19 = 19;// 预警信息
	public static final int CODE_20 = 20;// 考试
	public static final int CODE_21 = 21;// 小石磨石
	public static final int CODE_22 = 22;// 统计信息
	public static final int CODE_23 = 23;// 头条资讯
	public static final int CODE_24 = 24;// 本地资讯
	public static final int CODE_25 = 25;// 行业资讯
	/**
	 * CODE_26 is the only code in this run without a label.
	 */
	public static final int CODE_26 = 26;
	public static final int CODE_27 = 27;// 行业统计
	public static final int CODE_28 = 28;// 业绩排行
	public static final int CODE_29 = 29;// 事件处理
	public static final int CODE_30 = 30;// 事件排序
	public static final int CODE_31 = 31;// 餐补统计
	public static final int CODE_32 = 32;// 我的订单
	public static final int CODE_33 = 33;// 排行榜
	public static final int CODE_34 = 34;// 我的资讯
	public static final int CODE_35 = 35;// 我的课程
	public static final int CODE_36 = 36;// 我的考试
	public static final int CODE_37 = 37;// 我的课网
	public static final int CODE_38 = 38;// 在线考试
	public static final int CODE_39 = 39;// 我的课程
	public static final int CODE_40 = 40;// 我的考试
	public static final int CODE_41 = 41;// 电商
	public static final int CODE_42 = 42;// 全部
	public static final int CODE_43 = 43;// 直播
	public static final int CODE_44 = 44;// 回播

	/**
	 * Values 246 to 248 continue the numbering after 245.
	 */
	public static final int CODE_246 = 246;//商供品直播
	
	public static final int CODE_247 = 247;//卫星数据
	public static final int CODE_248 = 248;//每日卫星影像

	/**
	 * Module identifier string placed above the three negative codes and the run from 0 to 18.
	 */
	public static final String OBJ_MODULE = "obj";// 定位模块

	/**
	 * Negative values keep these location entries apart from the run from 0 to 18 below.
	 * CODE_MINUS_1 has the same value, -1, as CODE_MINUS_1_B further down.
	 */
	public static final int CODE_MINUS_1 = -1;// 法定代表人，企业人员，基础档案定位,生产流通单位
	public static final int CODE_MINUS_2 = -2;// 屠宰场定位
	public static final int CODE_MINUS_3 = -3;// 易制毒定位

	/**
	 * Values 0 to 18 overlap the sales codes below. For example, CODE_0 and CODE_0_B are both 0,
	 * and CODE_4, CODE_4_B and CODE_4_C are all 4. Java rejects two case labels with the same
	 * value in one switch, so a switch cannot list members of both groups that share a value.
	 */
	public static final int CODE_0 = 0;// 今日到访
	public static final int CODE_1 = 1;// 今日取样
	public static final int CODE_2 = 2;// 今日派单
	public static final int CODE_3 = 3;// 已处理
	public static final int CODE_4 = 4;// 拍照上传
	public static final int CODE_5 = 5;// 违规现场
	public static final int CODE_6 = 6;// 生猪屠宰
	public static final int CODE_7 = 7;// 在建项目
	public static final int CODE_8 = 8;// 拟建项目
	public static final int CODE_9 = 9;// 火灾隐患单位
	public static final int CODE_10 = 10;// 易制毒单位
	public static final int CODE_11 = 11;// 进行中新品鉴定
	public static final int CODE_12 = 12;// 进行中重大活动
	public static final int CODE_13 = 13;// 执法任务领取
	public static final int CODE_14 = 14;// 执法人员轨迹
	public static final int CODE_15 = 15;// 风俗区划
	public static final int CODE_16 = 16;// 农药经营单位
	public static final int CODE_17 = 17;// 规模养殖场
	public static final int CODE_18 = 18;// 生产流通单位

	public static final String WEIBO_MODULE = "weibo";// 微天府议模块

	/**
	 * CODE_72 stands alone, one above the end of the run from 45 to 71.
	 */
	public static final int CODE_72 = 72;// 微天府议子菜单

	/*******************************************************************************
	 * 销售
	 ******************************************************************************/
	public static final int CODE_MINUS_1_B = -1;// 查询界面
	public static final int CODE_0_B = 0;// 今日订单
	public static final int CODE_1_B = 1;// 今日账目
	public static final int CODE_1_C = 1;// 今日考试
	public static final int CODE_2_B = 2;// 预计进货
	public static final int CODE_3_C = 3;// 考试复习
	public static final int CODE_4_B = 4;// 预计销售
	public static final int CODE_5_B = 5;// 推广经费
	public static final int CODE_4_C = 4;// 问答
	
	/**
	 * This run covers 45 to 71 with no constant for 49, and only CODE_45 carries a label.
	 */
	public static final int CODE_45 = 45;//科学种田总类
	public static final int CODE_46= 46;
	public static final int CODE_47= 47;
	public static final int CODE_48= 48;
	public static final int CODE_50= 50;
	public static final int CODE_51= 51;
	public static final int CODE_52= 52;
	public static final int CODE_53= 53;
	public static final int CODE_54= 54;
	public static final int CODE_55= 55;
	public static final int CODE_56= 56;
	public static final int CODE_57= 57;
	public static final int CODE_58= 58;
	public static final int CODE_59= 59;
	public static final int CODE_60= 60;
	public static final int CODE_61= 61;
	public static final int CODE_62= 62;
	public static final int CODE_63= 63;
	public static final int CODE_64= 64;
	public static final int CODE_65= 65;
	public static final int CODE_66= 66;
	public static final int CODE_67= 67;
	public static final int CODE_68= 68;
	public static final int CODE_69= 69;
	public static final int CODE_70= 70;
	public static final int CODE_71= 71;
	/*******************************************************************************
	 * 领导工作台--分管单位、行业动态、企业域名模块CODE
	 ******************************************************************************/
	public static final String BAOGAO_MODULE = "baogao";// 汇报
	public static final String BYXX_MODULE = "byxx";// 便以消息
	public static final String SYQB_MODULE = "syqb";// 私有群聊
	public static final String WDSC_MODULE = "wdsc";// 我的收藏
	public static final String XTSZ_MODULE = "xtsz";// 系统设置
	public static final String FZLL_MODULE = "fzll";// 分组理论
	public static final String GRDZ_MODULE = "grdz";// 个人档案
	public static final String YXW_MODULE = "yxw";// 云项目
	public static final String YQB_MODULE = "yqb";// 全员云群

	/**
	 * CODE_3_B is 3, the same value as CODE_3 and CODE_3_C.
	 */
	public static final int CODE_3_B = 3;
	/**
	 * This run covers 100 to 113 and skips 104, 111 and 112.
	 */
	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	public static final int CODE_102 = 102;
	public static final int CODE_103 = 103;
	public static final int CODE_105 = 105;
	public static final int CODE_106 = 106;
	public static final int CODE_107 = 107;
	public static final int CODE_108 = 108;
	public static final int CODE_109 = 109;
	public static final int CODE_110 = 110;
	public static final int CODE_113 = 113;
	/**
	 * CODE_15_B holds 15, the same value as CODE_15. It is not final, so it cannot serve as a case
	 * label, and its value is read from the field at run time instead of being copied in at
	 * compile time.
	 */
	public static int CODE_15_B = 15;
	
	/** Rows in one page of a list, from the server and from the local cache alike. */
	public static final int PAGE_SIZE = 20;
	/**
	 * pageSize and PAGE_COUNT are aliases of PAGE_SIZE, so all three are 20. As compile-time
	 * constants they are copied into the classes that use them, so a new value reaches those
	 * classes only when they are recompiled.
	 */
	public static final int pageSize = PAGE_SIZE;
	public static final int PAGE_COUNT = PAGE_SIZE;
}
