/*
 * Password reset screen that collects an email and sends a reset request through the hosting
 * activity. The request is not a direct call: StartResetPassword builds a map with type "reset"
 * and the email, then passes it to the activity's callback. The activity answers by calling this
 * fragment's callback, which it can reach because the fragment registered itself on attach. A
 * response with an "error" key is shown in place; any other response navigates to the success
 * screen. The links to sign-up and login navigate with a right-to-left slide.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.R;

import java.util.HashMap;

public class ResetPasswordFragment extends Fragment implements ISimpleDataCallback {

    private EditText email;
    private LinearLayout emailLayout;
    private Button resetPassBtn;
    private TextView errorMessageTv;
    private ConstraintLayout loadingLayout;

    /**
     * Keeps the created view, so that callback, which the activity invokes outside any click
     * handler, still has a view to find the NavController from.
     */
    private View mView;

    /**
     * The activity seen as a data sink. The same object is also cast to IAuthControllerCallBack
     * for registration, so the host must implement both interfaces.
     */
    private ISimpleDataCallback activityListener;

    /**
     * Shared by every forward navigation from this screen.
     */
    private final NavOptions options = new NavOptions.Builder() .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .build();

    private boolean isEmailOk = false;

    public void onAttach(Context context){
        super.onAttach(context);
        if(context instanceof ISimpleDataCallback){
            this.activityListener = (ISimpleDataCallback) context;
            IAuthControllerCallBack authControllerCallBack = (IAuthControllerCallBack) context;
            authControllerCallBack.registerMe(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_reset_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);

        this.mView = mView;

        this.email = mView.findViewById(R.id.editTextEmail);
        this.loadingLayout = mView.findViewById(R.id.loadingLayout);
        this.errorMessageTv = mView.findViewById(R.id.errorTv);
        this.emailLayout = mView.findViewById(R.id.email_layout);
        this.resetPassBtn = mView.findViewById(R.id.startResetBtn);
        TextView registerTv = mView.findViewById(R.id.go_to_register_tv);
        TextView loginTv = mView.findViewById(R.id.go_to_login_tv);

        // The SEND action only hides the keyboard and clears focus; the reset itself starts only
        // from the button.
        this.email.setImeOptions(EditorInfo.IME_ACTION_SEND);
        this.email.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.email.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });

        this.email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                setEnabledButtonLogIn(s);

            }
        });

        this.resetPassBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartResetPassword();
                    }
                }
        );

        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.singUpFragment, null, options);
            }
        });

        loginTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Navigation.findNavController(view).navigate(R.id.logInFragment, null, options);
            }
        });
    }

    /**
     * Only the presence of "@" is checked. For example, "x@" enables the button, and removing the
     * "@" disables it again.
     */
    private void setEnabledButtonLogIn(CharSequence s) {
        this.isEmailOk = s.toString().contains("@");

        this.resetPassBtn.setEnabled(this.isEmailOk);
    }

    private void StartResetPassword(){
        // Any earlier error is hidden, and the overlay stays visible until a response arrives
        // through callback or HardLoadLayout.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorMessageTv.setVisibility(View.GONE);

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("type", "reset");
        queryParams.put("email", this.email.getText().toString());

        // Hands the request map to the activity. This method neither waits for nor returns a
        // result.
        this.activityListener.callback(queryParams);
    }

    @Override
    public void HardLoadLayout(boolean _state) {
        if(_state) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callback(HashMap<String, String> responseQuery) {
        Log.d("Lettore-LOG", "RESET_PASSWORD => " + responseQuery.toString());

        this.loadingLayout.setVisibility(View.GONE);
        // The error view is made visible in both branches. On success, navigation replaces the
        // screen right after.
        this.errorMessageTv.setVisibility(View.VISIBLE);

        if(responseQuery.containsKey("error")) {
            this.errorMessageTv.setText(responseQuery.get("error"));
            return;
        }

        //Navigate to SendMessageFragment
        Navigation.findNavController(this.mView).navigate(R.id.sendMessageForResetPasswordSuccesFragment, null, options);
    }
}
