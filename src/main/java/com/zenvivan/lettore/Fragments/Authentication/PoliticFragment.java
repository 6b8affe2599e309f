/*
 * Shows a policy page in a WebView and lets the user accept it before continuing. The policy link
 * comes from a PoliticModel that the hosting activity supplies on attach. The continue button is
 * enabled only while the checkbox is ticked. Pressing it locks both controls and asks the activity
 * to record the acceptance. On failure the error callback unlocks the controls on the UI thread
 * and shows the message in a toast.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Models.PoliticModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.LToast;

public class PoliticFragment extends Fragment {

    private WebView webView;
    private CheckBox acceptCheckBox;
    private Button continueButton;

    /**
     * Stays null when the host does not implement IAuthControllerCallBack, which sends the page
     * load to the default address.
     */
    private PoliticModel politicModel = null;
    private IAuthControllerCallBack authControllerCallBack;

    public void onAttach(Context context){
        super.onAttach(context);
        if(context instanceof IAuthControllerCallBack){
            this.authControllerCallBack = (IAuthControllerCallBack) context;
            this.politicModel = this.authControllerCallBack.GetPoliticParams();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_politic, container, false);

        webView = view.findViewById(R.id.webView);
        acceptCheckBox = view.findViewById(R.id.checkBox);
        continueButton = view.findViewById(R.id.continueButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Load political link's content
        if(this.politicModel != null){
            // A missing model and a missing link both lead to the same fixed default address.
            if(this.politicModel.linkToPolitic != null) {
                loadWebViewContent(this.politicModel.linkToPolitic);
            } else {
                loadWebViewContent("https://ya.ru/");
            }
        } else {
            loadWebViewContent("https://ya.ru/");
        }

        acceptCheckBox.setOnCheckedChangeListener((buttonView,isChecked)-> {
            continueButton.setEnabled(isChecked);
        });

        // Both controls are disabled first, so the acceptance cannot be sent twice while a request
        // is pending. Only the error callback re-enables them.
        continueButton.setOnClickListener( (v)->{
            acceptCheckBox.setEnabled(false);
            continueButton.setEnabled(false);
            authControllerCallBack.AcceptPolitic(
                    (errorMessage)-> requireActivity().runOnUiThread(() -> {
                        acceptCheckBox.setEnabled(true);
                        continueButton.setEnabled(true);
                        LToast.show(requireContext(), errorMessage);
                    }));
        });

    }

    private void loadWebViewContent(String link) {
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser. JavaScript is turned on before the page loads.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }
}
