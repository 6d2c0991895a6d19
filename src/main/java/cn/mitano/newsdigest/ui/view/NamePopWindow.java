/*
 * Full-screen popup with a text field for entering a name. It raises the soft keyboard and reports
 * the text on confirm. Confirm dismisses the window, stores the text in content, which getText
 * returns, and passes it to OnNameListener. Cancel only dismisses. Each call to show inflates
 * fresh views and wires new listeners.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class NamePopWindow extends PopupWindow {
	Context context;
	TextView confir_bt, cancel_bt;
	EditText edit_name;
	String content = "";
	OnNameListener onNameListener;
	public NamePopWindow(Context context) {
		this.context = context;
	}

	public void  show(View v) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vMenu = inflater.inflate(R.layout.layout_namewindow, null);
		edit_name = (EditText) vMenu.findViewById(R.id.edit_name);
		cancel_bt = (TextView) vMenu.findViewById(R.id.cancel_bt);
		confir_bt = (TextView) vMenu.findViewById(R.id.confir_bt);
		// Adjust-resize makes the window shrink to fit above the soft keyboard instead of being
		// covered by it.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setContentView(vMenu);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.showAtLocation(v, Gravity.TOP, 0, 0);

	
		// All three callbacks are empty, so the text is read only when confirm is tapped.
		edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Focus and the keyboard request are put off by 100 ms so they run after showAtLocation
		// above has put the window on screen.
		edit_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                edit_name.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_name, 0);
            }
        }, 100L);
        //打开软键盘
		

		cancel_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NamePopWindow.this.dismiss();
			}
		});

		confir_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The EditText keeps its text after dismiss, so it can still be read here. An
				// empty field passes "" to the listener. Before any confirm, getText returns the
				// initial "".
				NamePopWindow.this.dismiss();
				content = "";
				content = edit_name.getText().toString();

				Log.e("edit", content);
				if(onNameListener != null) {
					onNameListener.setName(content);
				}
			}
		});
	}

	public String getText() {
		return content;
	}
	
	public interface OnNameListener {
		void setName(String name);
	}
	
	public void setOnNameListener(OnNameListener onNameListener) {
		this.onNameListener =onNameListener;
	}
}
