/*
 * Shows the string passed in the intent extra "e" in a single text view, with a close row whose
 * listener is built with this activity.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.zhyq.android.R;

public class ExpressionActivity  extends CommonActivity{

	private String expression;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expression);
		// Null when the extra is absent, and then the text view is set to null.
		expression=this.getIntent().getStringExtra("e");
		initViews();
	}
	
	private void initViews()
	{
		TextView tvExpression=(TextView) this.findViewById(R.id.tv_expression);
		LinearLayout cancelLl=(LinearLayout) this.findViewById(R.id.cancel_ll);
		tvExpression.setText(expression);
		cancelLl.setOnClickListener(new ExpressionCloseListener(this));
	}

}
