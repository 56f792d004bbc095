/*
 * Gives fragments a shared lifecycle. onAttach stores the context, onCreateView takes the root
 * view from the subclass's initView(), and onViewCreated then runs initData(). The toast and
 * loading helpers build on the stored context.
 */
package app.core.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the view comes from initView(), then initData() runs once the view
 * exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach; showToast and showLoading build their toast and dialog from it.
     */
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are ignored: the subclass builds its own root view in
        // initView.
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the root view exists, so initData can find and fill child views of what
        // initView returned.
        initData();
    }

    protected abstract View initView();

    protected void initData() {
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        // The dialog is created once and reused, so repeated calls only replace the message and
        // never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
