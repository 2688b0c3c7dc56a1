/*
 * Base for screens with the shared title bar. Overriding setContentView means that as soon as a
 * subclass inflates its layout, the title-bar views are looked up into public fields and the back
 * button is wired to finish().
 */
package gjx.cdsf.guang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gjx.cdsf.guang.R;

public class BaseTitleActivity extends BaseActivity {

	public Context context;
	public TextView title;
	
	public TextView btn_text;
	public TextView btn_left_text;
	public View btn_back;
	public ImageView btn_1;
	public ImageView btn_2;
	
	public RelativeLayout title_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// This must follow super.setContentView, because findViewById has nothing to search before
		// the layout is set.
		initView();
	}
	
	
	public void initView(){
		context = this;
		title_layout = (RelativeLayout)findViewById(R.id.title_bg);
		btn_back = findViewById(R.id.btn_back);
		btn_text = (TextView)findViewById(R.id.btn_text);
		btn_left_text = (TextView)findViewById(R.id.btn_left_text);
		btn_1 = (ImageView)findViewById(R.id.btn_right1);
		btn_2 = (ImageView)findViewById(R.id.btn_right2);
		// Every layout passed to setContentView must contain a btn_back view, because the listener
		// is attached without a null check.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title = (TextView)findViewById(R.id.title_text);
	}

}
