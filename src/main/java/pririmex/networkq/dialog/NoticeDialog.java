/*
 * Shows a notice with OK and optional cancel buttons. Callers chain the setters before show(),
 * because onCreate reads the message, the emphasis text and the negative-button flag once, when
 * the dialog is first created; later changes don't reach the views. Each button dismisses the
 * dialog and then calls the matching listener method if a listener is set.
 */
package pririmex.networkq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import pririmex.networkq.databinding.DialogNoticeBinding;

/**
 * 안내 대화상자 (확인 / 취소)
 */
public class NoticeDialog extends Dialog {
	private DialogNoticeBinding binding;
	private String message;
	private String emphasisMessage;
	private boolean showNegativeButton = true;
	private NoticeDialogCallbackListener listener;

	public NoticeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		binding = DialogNoticeBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.tvMessage.setText(message);
		// Only null hides the emphasis view; an empty string keeps it visible but blank.
		if (emphasisMessage == null) {
			binding.emphasisMessage.setVisibility(View.GONE);
		} else {
			binding.emphasisMessage.setText(emphasisMessage);
		}
		// Hiding the negative button also hides vLine, the divider between the two buttons.
		if (!showNegativeButton) {
			binding.loNegative.setVisibility(View.GONE);
			binding.vLine.setVisibility(View.GONE);
		}
		binding.loPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so listener code works with
				// this dialog already closing.
				dismiss();
				if (listener != null)
					listener.positive();
			}
		});
		binding.loNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.negative();
			}
		});
	}

	public NoticeDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public NoticeDialog setEmphasisMessage(String emphasisMessage) {
		this.emphasisMessage = emphasisMessage;
		return this;
	}

	/**
	 * Back-key or outside-touch cancel goes through Dialog.setCancelable, and a cancel made that
	 * way calls neither listener method.
	 */
	public NoticeDialog setCancelPossible(boolean cancelPossible) {
		setCancelable(cancelPossible);
		return this;
	}

	public NoticeDialog setShowNegativeButton(boolean showNegativeButton) {
		this.showNegativeButton = showNegativeButton;
		return this;
	}

	public NoticeDialog setNoticeDialogCallbackListener(NoticeDialogCallbackListener listener) {
		this.listener = listener;
		return this;
	}

	public interface NoticeDialogCallbackListener {
		void positive();

		void negative();
	}
}
