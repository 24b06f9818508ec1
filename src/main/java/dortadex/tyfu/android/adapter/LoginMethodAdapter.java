/*
 * Feeds one or two prebuilt login forms to a list view according to the login_methods setting,
 * which is read once in the constructor. initLayouts creates only the forms that setting needs.
 * getView returns those same instances every time and ignores convertView, so typed input stays
 * with its form across redraws.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.viewext.LoginPhonenumberLayout;
import dortadex.tyfu.android.viewext.LoginUsernamePwdLayout;

public class LoginMethodAdapter extends BaseAdapter {
	
	private int loginMethod;
	private Context context;
	
	private LoginPhonenumberLayout phoneLayout;
	private LoginUsernamePwdLayout emailLayout;
	
	public LoginMethodAdapter(Context context){
		this.context = context;
		loginMethod = (Integer)AppConfig.getInstance().getKeyByPropertyName(context, "login_methods");
		
		initLayouts();
	}

	@Override
	public int getCount() {
		// Example: a setting of 0 gives two rows, with the phone form at position 0 and the
		// username form at position 1.
		return loginMethod == 2 ||loginMethod == 1 ? 1 : 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(loginMethod == 2)
			view = phoneLayout;
		else if(loginMethod == 1)
			view = emailLayout;
		else
			if(position == 0){
				view = phoneLayout;
			}else
				view = emailLayout;
		return view;
	}
	
	// 2: 仅手机号登录, 1: 仅用户名密码登录, 其他: 两者都有
	private void initLayouts(){
		if(loginMethod == 2)
			phoneLayout = new LoginPhonenumberLayout(context);
		else if(loginMethod == 1)
			emailLayout = new LoginUsernamePwdLayout(context);
		else{
			phoneLayout = new LoginPhonenumberLayout(context);
			emailLayout = new LoginUsernamePwdLayout(context);
		}
	}
	

}
