/*
 * Sign-up step in which the user chooses an avatar photo. The button opens a full-screen popup
 * offering camera or gallery; either choice closes the popup and asks the hosting activity,
 * through IEncounterController.SetAvatar, to get an image, passing this fragment as the
 * IAvatarCallback. The activity then calls SendBitmap with a Uri, which decodes and shows the
 * image and reveals the next button. The next button hands the decoded bitmap and the Uri's path
 * to the controller.
 */
package com.zenvivan.lettore.Fragments.Encounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Interface.Encounter.IAvatarCallback;
import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Services.FirebaseSupport;

import java.io.IOException;
import java.io.InputStream;

public class EncounterAvatarFragment extends Fragment implements IAvatarCallback {
    /**
     * Set in onAttach only if the host activity implements IEncounterController; the button
     * handlers rely on that.
     */
    private IEncounterController encounterController;
    private Button nextBtn;
    private Button setAvatarBtn;
    private ImageView avatarIV;
    private Bitmap avatar;
    /**
     * Stays null until SendBitmap has opened and decoded an image, and gates the next button.
     */
    private String pathAvatar = null;
    private TextView infoTv;

    public EncounterAvatarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IEncounterController) {
            encounterController = (IEncounterController) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_encounter_avatar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextBtn = view.findViewById(R.id.nextBtn);
        setAvatarBtn = view.findViewById(R.id.startCameraBtn);
        avatarIV = view.findViewById(R.id.avatarIV);
        infoTv = view.findViewById(R.id.infoTv);
        // Does nothing until an image has been received, so the step cannot finish without an
        // avatar.
        nextBtn.setOnClickListener(view1 -> {
            if(pathAvatar != null){
                encounterController.SetAvatarInfo(avatar, pathAvatar);
            }
        });

        setAvatarBtn.setOnClickListener(view12 -> ShowSelectGrabImage());
    }

    private void ShowSelectGrabImage()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.popup_avatar_layout, null);
        // MATCH_PARENT in both directions makes the popup cover the screen; a tap on its
        // background is caught by the listener on popUpView and closes it.
        PopupWindow popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key input, so the back key dismisses it instead of leaving the
        // step.
        popupWindow.setFocusable(true);

        ImageButton cameraBtn = popUpView.findViewById(R.id.cameraBtn);
        ImageButton galleryBtn = popUpView.findViewById(R.id.galleryBtn);
        popUpView.setOnClickListener(view -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        cameraBtn.setOnClickListener(view -> {
            popupWindow.dismiss();
            // true asks the controller for the camera and false for the gallery; the image arrives
            // later through SendBitmap.
            encounterController.SetAvatar(this, true);
        });
        galleryBtn.setOnClickListener(view -> {
            popupWindow.dismiss();
            encounterController.SetAvatar(this, false);
        });
        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void SendBitmap(Uri uri) {
        try {
            // Opening through the ContentResolver handles content Uris from the gallery or a
            // camera provider, not only file paths.
            InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
            avatar = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            // getPath keeps only the path part of the Uri; for a content Uri that is the
            // provider's path, not a location on disk.
            pathAvatar = uri.getPath();
            infoTv.setVisibility(View.GONE);
            avatarIV.setVisibility(View.VISIBLE);
            avatarIV.setImageBitmap(avatar);
            setAvatarBtn.setText("другое фото");
            nextBtn.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            // An IOException from opening or closing the stream is reported to Firebase, and the
            // step's views stay as they were.
            FirebaseSupport.SendErrorToFirebase(e);
        }
    }
}
