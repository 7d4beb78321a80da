package vip.game.biggroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text input dialog (GameBigOneScreen.chatTextEditor): an Android Dialog with a caption
 * (getTVLabel), an edit box, an optional row of emoticon buttons that insert the codes of
 * GameBigOneScreen.emoticonCodes, and OK / cancel. A setData call says who gets the text on OK:
 * the TextEditable given (its setText), else for a chat with a player (setData3) a message to that
 * player (request 84 {playerId, "", text}, as MessageComposeScreen sends), else the screen's
 * messageBoxInputExecute (the screen's inputMode tells it which prompt it was). The dialog keeps
 * its text (setText, or what was typed before a cancel) for the next opening; OK empties it.
 * The text limit (setMaxLength) is kept until changed; each setData hides the emoticon row.
 */
public class TextEditDialog {
	private BaseScreen screen;
	private TextEditable target;
	/** The kind of text: 2 digits, 3 a phone number, bit 0x10000 a password, else any text. */
	private int inputType;
	/** The player a chat goes to (setData3 with no target), -1 for none. */
	private int chatTo = -1;
	private String chatName = "";
	private boolean multiline;
	private boolean emotionBar;
	private int maxLength = 255;
	private String text = "";

	private Dialog dialog;
	private TextView nameView;
	private TextView label;
	private EditText editText;
	private View emotionRow;

	/** Input into the field target for screen; the request type is the field's own business. */
	public void setData(BaseScreen screen, int requestType, TextEditable target) {
		set(screen, target, 0, -1, "");
	}

	public void setData(BaseScreen screen, TextEditable target, int requestType) {
		set(screen, target, 0, -1, "");
	}

	/** A prompt of screen (inputType: the kind of text); inputParam is the screen's inputMode. */
	public void setData2(BaseScreen screen, int inputType, int inputParam, TextEditable target) {
		set(screen, target, inputType, -1, "");
	}

	/** A chat with player playerId named name, or input into target when one is given. */
	public void setData3(BaseScreen screen, int playerId, String name, TextEditable target) {
		set(screen, target, 0, target == null ? playerId : -1, name);
	}

	/**
	 * Each call hides the emoticon row and replaces the receiver. A target overrides the kind of
	 * text, the limit and the opening text. Without a target, the limit and the text stay as they
	 * were. A null name becomes "" so show can test its length.
	 */
	private void set(BaseScreen screen, TextEditable target, int inputType, int chatTo, String chatName) {
		this.screen = screen;
		this.target = target;
		this.inputType = inputType;
		this.chatTo = chatTo;
		this.chatName = chatName == null ? "" : chatName;
		emotionBar = false;
		if (target != null) {
			this.inputType = target.getTextType();
			maxLength = target.getLimit();
			text = target.getText();
		}
	}

	public void setIsMutiline(boolean multiline) {
		this.multiline = multiline;
	}

	public void showEmotionBar(boolean show) {
		emotionBar = show;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/** The text the dialog opens with next. */
	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/** The caption above the edit box. */
	public TextView getTVLabel() {
		build();
		return label;
	}

	/** Shows the dialog, on the UI thread. */
	public void onActive() {
		AppDelegate.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show();
			}
		});
	}

	/**
	 * Builds the widgets once, on first use. getTVLabel may call it before the dialog is ever
	 * shown, so the caption can be set first.
	 */
	private void build() {
		if (dialog != null) {
			return;
		}
		Context context = AppDelegate.getInstance();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(16, 16, 16, 16);

		nameView = new TextView(context);
		layout.addView(nameView);
		label = new TextView(context);
		layout.addView(label);
		editText = new EditText(context);
		// The keyboard's Done key acts as OK. show asks for Done only when the box is single-line.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					ok();
					return true;
				}
				return false;
			}
		});
		layout.addView(editText);

		LinearLayout emoticons = new LinearLayout(context);
		for (final String code : GameBigOneScreen.emoticonCodes) {
			Button button = new Button(context);
			button.setText(code);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection start is -1 when the field has no cursor. Clamped to 0, the
					// code then goes in at the front instead of failing.
					int at = Math.max(editText.getSelectionStart(), 0);
					editText.getText().insert(at, code);
				}
			});
			emoticons.addView(button);
		}
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.addView(emoticons);
		emotionRow = scroll;
		layout.addView(scroll);

		LinearLayout buttons = new LinearLayout(context);
		Button okButton = new Button(context);
		okButton.setText("Đồng ý");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		buttons.addView(okButton);
		Button cancelButton = new Button(context);
		cancelButton.setText("Hủy");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel, not dismiss: only cancel runs the cancel listener, which keeps the typed
				// text and restores the caller's state.
				dialog.cancel();
			}
		});
		buttons.addView(cancelButton);
		layout.addView(buttons);

		dialog.setContentView(layout);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Kept so the next opening shows what was typed. finish(null) hands nothing on but
				// still clears messageInputShown and gives touch back.
				text = editText.getText().toString();
				finish(null);
			}
		});
	}

	private void show() {
		build();
		nameView.setText(chatName);
		nameView.setVisibility(chatName.length() > 0 ? View.VISIBLE : View.GONE);
		// A limit of 0 or less means no limit.
		editText.setFilters(maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) }
				: new InputFilter[0]);
		// Only a positive inputType can ask for a password. The low 16 bits give the kind, so
		// 0x10002 is digits shown as a password.
		boolean password = inputType > 0 && (inputType & 0x10000) != 0;
		int kind = inputType & 0xFFFF;
		if (kind == 2) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER
					| (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
		} else if (kind == 3) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0)
					| (multiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
		}
		editText.setMinLines(multiline ? 3 : 1);
		editText.setImeOptions(multiline ? EditorInfo.IME_ACTION_NONE : EditorInfo.IME_ACTION_DONE);
		// Set after the filters, so a stored text longer than the limit is cut to it. The cursor
		// then goes to the end.
		editText.setText(text);
		editText.setSelection(editText.getText().length());
		emotionRow.setVisibility(emotionBar ? View.VISIBLE : View.GONE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	private void ok() {
		String s = editText.getText().toString();
		// Emptied before finish, so a receiver that calls setText for its next prompt keeps that
		// text. dismiss does not run the cancel listener, so finish runs once.
		text = "";
		dialog.dismiss();
		finish(s);
	}

	/**
	 * Hands s (null after a cancel) on. The input is closed first, since the receiver may open
	 * the next prompt; a field that disabled its touch to open the dialog gets it back.
	 */
	private void finish(String s) {
		// Copied first: the receiver may call setData and reopen the dialog, which replaces these
		// fields.
		BaseScreen owner = screen;
		TextEditable field = target;
		int to = chatTo;
		if (owner != null) {
			owner.messageInputShown = false;
		}
		if (field instanceof n.a.f.b_2) {
			((n.a.f.b_2) field).setIsTouchEnabled(true);
		}
		if (s == null) {
			return;
		}
		if (field != null) {
			field.setText(s);
		} else if (to != -1) {
			// A blank chat message is dropped and not sent.
			if (s.trim().length() > 0) {
				GameBigOneScreen.c_request(owner, 84, true, new Object[] { Integer.valueOf(to), "", s });
			}
		} else if (owner != null) {
			owner.messageBoxInputExecute(s);
		}
	}
}
