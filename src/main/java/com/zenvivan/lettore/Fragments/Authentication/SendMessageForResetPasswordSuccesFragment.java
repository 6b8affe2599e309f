/*
 * Confirmation screen shown after a reset request, with buttons that lead back to login or on to
 * sign-up. An optional "email" argument is read before the layout is inflated and decides which
 * version of the message is set; without it the message leaves out the address. Both buttons
 * navigate with a left-to-right slide, the mirror of the options the reset screen uses when moving
 * forward.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.R;

public class SendMessageForResetPasswordSuccesFragment extends Fragment{

    /**
     * Null when no arguments were given or they hold no "email" entry. Null selects the message
     * without an address.
     */
    private String email = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(this.getArguments() != null){
            Bundle bundle = this.getArguments();
            this.email = bundle.getString("email");
        }

        return inflater.inflate(R.layout.fragment_auth_send_message_for_reset_password_succes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        TextView messageTv = view.findViewById(R.id.messageTv);
        Button openLoginBtn = view.findViewById(R.id.open_login_btn);
        Button openSignUpBtn = view.findViewById(R.id.open_sing_up_btn);
        
        if(this.email == null){
            messageTv.setText("На почту отправленны инструкции по восстановлению пароля. Если Вы не можете найти письмо, проверьте папку \"Спам\".");
        }else{
            messageTv.setText( "На почту " + this.email + " отправленны инструкции по восстановлению пароля. Если Вы не можете найти письмо, проверьте папку \"Спам\".");
        }

        // A new NavOptions is built on each click. The two listeners differ only in their
        // destination.
        openLoginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Navigation.findNavController(view).navigate(R.id.logInFragment,
                        null,
                        new NavOptions.Builder() .setEnterAnim(R.anim.slide_in_left)
                .setExitAnim(R.anim.slide_out_right)
                .build());
            }
        });
        openSignUpBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Navigation.findNavController(view).navigate(R.id.singUpFragment,
                        null,
                        new NavOptions.Builder() .setEnterAnim(R.anim.slide_in_left)
                .setExitAnim(R.anim.slide_out_right)
                .build());
            }
        });
    }

}
