/*
 * Shows a full-screen dialog with a title, a message and three buttons, each reporting its click
 * to an optional callback. The setters only store texts and listeners. onCreate copies the texts
 * into the views once, so they must be set before the dialog is first shown; listeners are read at
 * click time and may change later. A null text keeps whatever the layout declares.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

public class DoQuesConfirmDialog extends Dialog {

	private String title, message;
	private String submitText, stopText, continueText;
	private TextView title_tv, message_tv;
	private Button submitButton, stopButton, continiuButton;

	private SubmitListener submitListener;
	private StopListener stopListener;
	private ContinueListener continueListener;

	/**
	 * A null text keeps the current text but still replaces the listener, so passing null for both
	 * removes the callback.
	 */
	public void setSubmitButton(String text, SubmitListener listener) {
		if (text != null) {
			submitText = text;
		}
		submitListener = listener;
	}

	public void setStopButton(String text, StopListener listener) {
		if (text != null) {
			stopText = text;
		}
		stopListener = listener;
	}

	public void setContinueButton(String text, ContinueListener listener) {
		if (text != null) {
			continueText = text;
		}
		continueListener = listener;
	}

	public DoQuesConfirmDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * Touches outside do not cancel the dialog, and no button dismisses it, so each callback has
	 * to close it when needed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qbank_doques_dialog);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setCanceledOnTouchOutside(false);
		findViews();
		updateViews();
		bindListeners();
	}

	/**
	 * Each listener is null-checked at click time, so a button without one does nothing.
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (submitListener != null) {
					submitListener.onSubmit();
				}
			}
		});

		stopButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stopListener != null) {
					stopListener.onStop();
				}
			}
		});

		continiuButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (continueListener != null) {
					continueListener.onContinue();
				}
			}
		});
	}

	private void updateViews() {
		if (title != null) {
			title_tv.setText(title);
		}
		if (message != null) {
			message_tv.setText(message);
		}
		if (submitText != null) {
			submitButton.setText(submitText);
		}
		if (stopText != null) {
			stopButton.setText(stopText);
		}
		if (continueText != null) {
			continiuButton.setText(continueText);
		}
	}

	private void findViews() {
		submitButton = (Button) this.findViewById(R.id.submit);
		stopButton = (Button) this.findViewById(R.id.stop);
		continiuButton = (Button) this.findViewById(R.id.continiu);
		title_tv = (TextView) this.findViewById(R.id.title);
		message_tv = (TextView) this.findViewById(R.id.message);
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	public void setMessageText(String message) {
		this.message = message;
	}

	public interface SubmitListener {
		void onSubmit();
	}

	public interface StopListener {
		void onStop();
	}

	public interface ContinueListener {
		void onContinue();
	}
}
