/*
 * Bottom dialog with a reply text box, a remaining-characters counter and a send button. setTarget
 * must be called before the view is built, because onCreateView puts targetName into the hint. On
 * send, the trimmed text and targetId go to the listener, and the dialog stays open for the caller
 * to close.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

/**
 * 评论条目点击后，会弹出编辑框对话框
 */
public class CommentDialog extends BottomDialogFragment implements TextWatcher, View.OnClickListener{
    private long targetId;//评论的ID
    private String targetName;
    CommonTextView countText;
    CommonEditText commentInput;
    /**
     * Length cap used both by the input filter and by the counter.
     */
    private int maxLength = 500;

    public void setTarget(long targetId, String targetName, OnCommentSendListener listener) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_dialog, container, false);
        commentInput = (CommonEditText) view.findViewById(R.id.comment_text);
        commentInput.setHint("回复" + targetName);
        // The LengthFilter keeps input at maxLength characters or fewer, so the counter never
        // drops below zero.
        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        int minSize = DisplayUtils.scaleToScreen(getActivity(), 192);
        commentInput.setMinHeight(minSize);
        commentInput.addTextChangedListener(this);
        countText = (CommonTextView) view.findViewById(R.id.comment_number);
        // The counter shows characters left out of maxLength and starts full at 500/500.
        countText.setText(maxLength + "/" + maxLength);
        Button button = (Button) view.findViewById(R.id.send_comment);
        int totalHeight = DisplayUtils.scaleToScreen(getActivity(), 85);
        int totalWidth = DisplayUtils.scaleToScreen(getActivity(), 228);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams2.height = totalHeight;
        layoutParams2.width = totalWidth;
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every edit, e.g. 120 typed characters shows 380/500.
        countText.setText(maxLength - s.length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_comment){
            submitComment();
        }
    }

    private void submitComment() {
        String text = commentInput.getText().toString().trim();
        // Input that is only whitespace counts as blank and is refused with a toast.
        if (FormatUtils.isBlank(text)){
            ToastUtils.showToast(getActivity(), "还没输入评论信息哦",Toast.LENGTH_LONG);
            return;
        }
        // With no listener set, the send tap does nothing.
        if (listener != null){
            listener.onCommentSend(targetId, text);
        }
    }

    OnCommentSendListener listener;

    public interface OnCommentSendListener{
        void onCommentSend(long targetId, String content);
    }
}
