package app.core.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prisafen.baidumap.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: onCreate sets the content view from the layout hook, binds the
 * ButterKnife fields, then calls the init hooks. The hooks differ only in name between screens;
 * each screen overrides one of them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        // Some screens declare the state parameter non-null, so a first start gets an empty bundle.
        Bundle state = savedInstanceState != null ? savedInstanceState : new Bundle();
        Intent intent = getIntent();
        initData(state, intent);
        initView(state, intent);
        init(state, intent);
        initialize(state, intent);
        initActivity(state, intent);
        onPostInit(state, intent);
    }

    protected int getLayoutId() {
        return layoutId();
    }

    protected int layoutId() {
        return 0;
    }

    protected void initData(Bundle savedInstanceState, Intent intent) {
    }

    protected void initView(Bundle savedInstanceState, Intent intent) {
    }

    protected void init(Bundle savedInstanceState, Intent intent) {
    }

    protected void initialize(Bundle savedInstanceState, Intent intent) {
    }

    protected void initActivity(Bundle savedInstanceState, Intent intent) {
    }

    protected void onPostInit(Bundle savedInstanceState, Intent intent) {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMyMessage(String message) {
        showToast(message);
    }

    protected void showErrorMessage(String message) {
        showToast(message);
    }

    /** One modal progress dialog serves every loading / progress / wait name. */
    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showWaitDialog(String message) {
        showLoading(message);
    }

    public void hideWaitDialog() {
        hideLoading();
    }

    public void showCommandTip(String message) {
        showLoading(message);
    }

    /**
     * Shows a dialog with the given layout as its content; it closes on an outside touch but not
     * on back.
     */
    public Dialog myShowDialog(int layoutId) {
        View layout = getLayoutInflater().inflate(layoutId, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.show();
        return dialog;
    }
}
