/*
 * Every screen's onCreate wraps its layout in a shared root with a hidden title bar and a back
 * button. It registers the activity with ActivityManger until onDestroy, then calls the three
 * hooks in order, so a subclass's observers are attached after its views are set. Two independent
 * loading dialogs can be shown, and both are hidden on destroy.
 */
package com.fenterex.video.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenterex.video.R;
import com.fenterex.video.util.ActivityManger;
import com.fenterex.video.view.ConnectingDialog;

/** Screens: layout under a common title bar (shown once setTitle is called), then initView, setViewData, observeLiveData. */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * There are two dialogs so that a second loading state can be shown and hidden without closing
     * the first.
     */
    private final ConnectingDialog loadDialog = new ConnectingDialog(), loadDialog2 = new ConnectingDialog();
    private View titleBar;

    protected abstract int requestLayoutId();

    protected abstract void setViewData(Bundle savedInstanceState);

    public void initView(View contentView) {}

    public void observeLiveData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManger.INSTANCE.add(this);
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.video_base_activity, null);
        titleBar = root.findViewById(R.id.video_title_bar);
        root.findViewById(R.id.video_title_back).setOnClickListener(v -> finish());
        // Inflated with root's layout params but not attached, then added as root's last child.
        View content = getLayoutInflater().inflate(requestLayoutId(), root, false);
        root.addView(content);
        setContentView(root);
        initView(content);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleBar is set only inside onCreate, so a call made before that sets only the window
        // title.
        if (titleBar == null) return;
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.video_title)).setText(title);
    }

    public void showLoadDialog(String msg) { loadDialog.showLoadingDialog(this, msg); }

    public void hideLoadDialog() { loadDialog.cancelLoadingDialog(); }

    public void showLoadDialog2(String msg) { loadDialog2.showLoadingDialog(this, msg); }

    public void hideLoadDialog2() { loadDialog2.cancelLoadingDialog(); }

    @Override
    protected void onDestroy() {
        hideLoadDialog();
        hideLoadDialog2();
        ActivityManger.INSTANCE.remove(this);
        super.onDestroy();
    }
}
