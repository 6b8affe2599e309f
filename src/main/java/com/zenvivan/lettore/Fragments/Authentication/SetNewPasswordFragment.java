/*
 * Collects a new password and its confirmation for the account named by the email and token in the
 * fragment arguments, then hands an edit_password request map to the host activity. Two text
 * watchers copy each field into the password and passwordConfirm strings and rerun checkStatus.
 * checkStatus reveals the confirmation field, and enables the continue button, only once the
 * password has at least 6 characters and both strings are equal. Pressing continue shows the
 * loading overlay and sends the request. The host later drives the overlay through HardLoadLayout
 * and reports errors through callback, which hides it.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.R;

import java.util.HashMap;

public class SetNewPasswordFragment extends Fragment implements ISimpleDataCallback {
    /**
     * Host activity that receives the request map; it is set only in onAttach, so it stays null if
     * the host does not implement ISimpleDataCallback.
     */
    private ISimpleDataCallback activityListener;
    private EditText passwordEditView;
    private EditText confirm_password;
    private ConstraintLayout loadingLayout;
    private TextView errorMessageTv;
    private Button continueBtn;
    /**
     * email and token come from the arguments bundle and are sent unchanged; with no arguments
     * they stay null, and those nulls go into the request map.
     */
    private String email;
    private String token;
    /**
     * Copies of the two field texts kept by the watchers; they start empty so checkStatus can call
     * isEmpty and length before any typing.
     */
    private String password = "";
    private String passwordConfirm = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof test checks only ISimpleDataCallback, yet the host is then also cast to
        // IAuthControllerCallBack to register this fragment through registerMe.
        if (context instanceof ISimpleDataCallback){
            activityListener = (ISimpleDataCallback) context;
            ((IAuthControllerCallBack) context).registerMe(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Lettore-LOG", "onCreateView -> ");
        if (getArguments() != null) {
            Log.d("Lettore-LOG", "onCreateView -> getArguments != null");
            email = getArguments().getString("email");
            token = getArguments().getString("token");
            Log.d("Lettore-LOG", "onCreateView -> email = " + email);
        }
        return inflater.inflate(R.layout.fragment_auth_set_new_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        passwordEditView = view.findViewById(R.id.editTextPassword);
        confirm_password = view.findViewById(R.id.editTextConfirmPassword);
        errorMessageTv = view.findViewById(R.id.errorMessageTv);
        continueBtn = view.findViewById(R.id.continueBtn);

        passwordEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing a String selects the overload that stores the main password.
                setEnabledButtonSingUp(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing the raw CharSequence rather than a String selects the other overload,
                // which stores the confirmation; calling toString here would overwrite password
                // instead.
                setEnabledButtonSingUp(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirm_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action is consumed: the keyboard is hidden and focus dropped,
                // without submitting; other actions return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartEditPassword();
            }
        });
    }

    /**
     * The two overloads differ only in parameter type, and Java picks one at compile time: String
     * updates password, CharSequence updates passwordConfirm; both then re-evaluate the form.
     */
    private void setEnabledButtonSingUp(String _password) {
        password = _password;
        checkStatus();
    }

    private void setEnabledButtonSingUp(CharSequence s) {
        passwordConfirm = s.toString();
        checkStatus();
    }

    /**
     * Rebuilds the error text, confirmation visibility and button state from the two stored
     * strings on every keystroke, so the result does not depend on which field changed. Example:
     * password abc gives the length error, hides the confirmation and disables the button; abcdef
     * with confirmation abcdeg shows the mismatch text; identical values of 6 or more characters
     * enable the button.
     */
    private void checkStatus() {
        errorMessageTv.setVisibility(View.INVISIBLE);
        if (!this.password.isEmpty()) { // Проверяет поле password на пустоту
            if (this.password.length() >= 6) { // Проверяет что в поле password не меньше 6 симовлов
                this.confirm_password.setVisibility(View.VISIBLE);
                if (!this.passwordConfirm.isEmpty()) { // Проверяет поле conf_password на пустоту
                    if (this.password.equals(this.passwordConfirm)) { // ПРОВЕРЯЕТ РАВЕННОСТЬ ПАРОЛЕЙ
                        errorMessageTv.setVisibility(View.INVISIBLE);
                        continueBtn.setEnabled(true);
                    } else {
                        // ПАРОЛИ НЕ СОВПАДАЮТ
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText("Пароли не совпадают");
                        continueBtn.setEnabled(false);
                    }
                } else {
                    errorMessageTv.setVisibility(View.INVISIBLE);
                    continueBtn.setEnabled(false);
                }
            } else {
                // ПАРОЛЬ МЕНЬШЕ 6 СИМВОЛОВ
                errorMessageTv.setVisibility(View.VISIBLE);
                // Hiding the confirmation field keeps its text and passwordConfirm, so it
                // reappears with the old value once the password is long enough again.
                this.confirm_password.setVisibility(View.INVISIBLE);
                errorMessageTv.setText("Пароль должен быть длиннее 6 символов");
                continueBtn.setEnabled(false);
            }
        } else {
            this.confirm_password.setVisibility(View.INVISIBLE);
            errorMessageTv.setVisibility(View.INVISIBLE);
            continueBtn.setEnabled(false);
        }
    }

    private void StartEditPassword() {
        Log.d("Lettore-LOG", "Enter to StartEditPassword");
        // The overlay is shown before the check; the mismatch branch removes it through
        // ShowErrorMessage, while on success it stays until the host calls HardLoadLayout or
        // callback.
        loadingLayout.setVisibility(View.VISIBLE);
        // Compares the live field texts rather than the stored strings, as a second check at
        // submit time.
        if (passwordEditView.getText().toString().equals(confirm_password.getText().toString())) {
                HideErrorMessage();
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("type", "edit_password");
                requestData.put("email", email);
                requestData.put("token", token);
                requestData.put("password", passwordEditView.getText().toString());
                Log.d("Lettore-LOG", "StartEditPassword -> email: " + email);
                // Writes the email to the shared static UsersParams.EMAIL before the request is
                // handed over, so other code reading that field sees this address.
                UsersParams.EMAIL = email;
                activityListener.callback(requestData);
        } else {
            Log.d("Lettore-LOG", "StartEditPassword --> !(password.getText().toString().equals(confirm_password.getText().toString()))");
            ShowErrorMessage("CONFIRM_PASSWORD_INVALID");
        }
    }

    /**
     * Turns the known mismatch code into its Russian text and shows any other string as it is; it
     * also hides the loading overlay, which is how a failed submit ends.
     */
    private void ShowErrorMessage(String _errorMessage) {
        Log.d("Lettore-LOG", "ShowErrorMessage --> message: " + _errorMessage);
        switch (_errorMessage) {
            case "CONFIRM_PASSWORD_INVALID":
                errorMessageTv.setText("Пароли не совпадают");
                break;
            default:
                errorMessageTv.setText(_errorMessage);
        }
        errorMessageTv.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void HideErrorMessage() {
        errorMessageTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void HardLoadLayout(boolean _state) {
        if (_state) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callback(HashMap<String, String> responseData) {
        loadingLayout.setVisibility(View.GONE);
        ShowErrorMessage(responseData.get("error")); // Вывод ошибки на экран
    }
}
