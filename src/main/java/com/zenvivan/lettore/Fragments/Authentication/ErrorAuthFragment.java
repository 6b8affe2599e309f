/*
 * Shows an error message handed to it through the fragment arguments under the key "error". The
 * view is inflated and its text view captured in onCreateView, then filled in onViewCreated.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.R;

public class ErrorAuthFragment extends Fragment {

    private TextView errorTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_auth, container, false);
        errorTv = view.findViewById(R.id.errorMessageTv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = this.getArguments();
        // Without arguments the text view keeps whatever text the layout gives it.
        if(bundle != null){
            // The value is read as a Serializable and cast, so the caller must have stored it as a
            // String.
            String error = (String) bundle.getSerializable("error");
            this.errorTv.setText(error);
        }
    }
}
