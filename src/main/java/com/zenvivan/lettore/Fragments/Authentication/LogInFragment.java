/*
 * Login screen that enables its button on simple field checks and hands the credentials to the
 * hosting activity, which acts as the auth controller. On attach the fragment registers itself
 * with that activity, so the activity can later push responses back through callback and
 * HardLoadLayout. Each keystroke in the email or password field updates that field's own validity
 * flag and re-evaluates the button. Pressing the button shows the loading overlay and starts the
 * login through the activity, whose error callback is run on the UI thread. Text links switch to
 * the registration or reset-password views through the same activity.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.state;

import java.util.HashMap;

public class LogInFragment extends Fragment implements ISimpleDataCallback {

    private EditText email;
    private EditText password;
    private ConstraintLayout loadingLayout;
    private TextView errorMessageTv;
    private Button loginBtn;

    /**
     * Both flags start false, so editing one field alone can never enable the button.
     */
    private boolean isEmailOk = false;
    private boolean isPasswordOk = false;

    private IAuthControllerCallBack authControllerCallBack;

    public void onAttach(Context context){
        super.onAttach(context);
        // Registration is what lets the activity call callback and HardLoadLayout on this fragment
        // later.
        if(context instanceof ISimpleDataCallback){
            authControllerCallBack = (IAuthControllerCallBack) context;
            authControllerCallBack.registerMe(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_login, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.email = view.findViewById(R.id.editTextEmail);
        this.password = view.findViewById(R.id.editTextPassword);
        this.loadingLayout = view.findViewById(R.id.loadingLayout);
        this.errorMessageTv = view.findViewById(R.id.errorTv);
        this.loginBtn = view.findViewById(R.id.continueBtn);
        TextView registerTv = view.findViewById(R.id.go_to_register_tv);
        TextView resetPasswordTv = view.findViewById(R.id.reset_password_btn);
        TextView helpTv = view.findViewById(R.id.helpButton);

        this.email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing the CharSequence picks the overload that updates only the email flag.
                setEnabledButtonLogIn(s);
            }
        });
        this.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing the length picks the int overload, which updates only the password flag.
                setEnabledButtonLogIn(s.length());
            }
        });

        // The SEND action on the password field only hides the keyboard and clears focus; it does
        // not start the login.
        this.password.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEND){
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
                return true;
            }
            return false;
        });

        this.email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.email.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        loginBtn.setOnClickListener(v->StartLogin());

        //Go to Register Fragment
        registerTv.setOnClickListener((v) -> authControllerCallBack.OpenView(state.registraition));

        //Go to ResetPassword Fragment
        resetPasswordTv.setOnClickListener((v)-> authControllerCallBack.OpenView(state.reset_password));

        //Help link btn
        helpTv.setOnClickListener( (view1 -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help-portal.example/"));
            view1.getContext().startActivity(browserIntent);
        } ));
    }

    /**
     * The email check is only the presence of "@": "a@" passes and "ab" fails. The new result is
     * combined with the stored password flag, because the button needs both.
     */
    private void setEnabledButtonLogIn(CharSequence s) {
        this.isEmailOk = s.toString().contains("@");
        this.loginBtn.setEnabled(this.isEmailOk & this.isPasswordOk);
    }

    /**
     * A password is valid at six characters or more. With a valid email, typing the sixth
     * character enables the button, and deleting back to five disables it again.
     */
    private void setEnabledButtonLogIn(int sLength) {
        this.isPasswordOk = sLength >= 6;
        this.loginBtn.setEnabled(this.isPasswordOk & this.isEmailOk);
    }

    /**
     * The email is also written to the shared static UsersParams.EMAIL before the request, so any
     * code that reads it sees the address of the latest attempt. The error callback posts its view
     * changes through runOnUiThread on the activity captured here, so it works whichever thread
     * the controller calls it on.
     */
    private void StartLogin(){
        this.loadingLayout.setVisibility(View.VISIBLE);
        Activity activity = requireActivity();
        UsersParams.EMAIL = this.email.getText().toString();
        this.authControllerCallBack.StartLogIn(this.email.getText().toString(), this.password.getText().toString(),(String errorMessage)-> activity.runOnUiThread(()-> {
                this.loadingLayout.setVisibility(View.GONE);
                this.errorMessageTv.setVisibility(View.VISIBLE);
                this.errorMessageTv.setText(errorMessage);
            })
        );
    }

    /**
     * Called by the activity with a response map. Every response is treated as a failure: the
     * overlay is hidden and the "error" value is shown.
     */
    @Override
    public void callback(HashMap<String, String> response) {
        this.loadingLayout.setVisibility(View.GONE);
        this.errorMessageTv.setVisibility(View.VISIBLE);
        this.errorMessageTv.setText(response.get("error"));
    }

    @Override
    public void HardLoadLayout(boolean _state) {
        if(_state){
            this.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }
}
