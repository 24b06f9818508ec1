/*
 * Filters the contacts adapter with the search box's full text after every edit. The other two
 * TextWatcher callbacks are empty, so filtering happens once per change.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
	final ContactsActivity owner;
	
	SearchTextWatcher(ContactsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		owner.contactsAdapter.getFilter().filter(s);
	}
}
