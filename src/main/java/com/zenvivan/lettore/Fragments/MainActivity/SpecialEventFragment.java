/*
 * Shows one special event, chosen by the COURSE_ID argument, and lets the user sign up for it,
 * cancel, or join it. onViewCreated binds the views and builds an AdventuresViewModel over an
 * AdventuresRepository. It then observes the view model's current adventure and asks it to load
 * course_id; each model it emits fills the texts, decides which buttons appear and loads the
 * cover. The subscribe and unsubscribe buttons send an authorized GET through OkHttpBridge and
 * return to the UI thread. On success they reload through startHardUpdate and join or leave the
 * event's Firebase messaging topic.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.AdventuresRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.SystemSupport.TimeZoneParse;
import com.zenvivan.lettore.ViewModel.AdventuresViewModel;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SpecialEventFragment extends Fragment implements IFragmentMain {

    /**
     * Set in onAttach only when the host implements IMainActivityCallback; the request methods use
     * it to switch the host's loading view on and off.
     */
    private IMainActivityCallback mainActivityCallback;
    private AdventuresViewModel adventuresViewModel;
    /**
     * Read from the COURSE_ID argument, and sent on every load and reload; getInt leaves it at 0
     * when the key is absent.
     */
    private int course_id;
    /**
     * Last non-null model from the view model; the three button handlers read its id and link at
     * click time, so they depend on a load having finished.
     */
    private AdventureModel adventure;

    /**
     * Each start and end date and time is shown twice: the ...Msc views get the value from
     * TimeZoneParse.parseToMoscow, the others from parseToLocal.
     */
    private TextView title;
    private TextView description;
    private TextView dateEventStart;
    private TextView dateEventStartMsc;
    private TextView dateEventEnd;
    private TextView dateEventEndMsc;
    private TextView timeEventStart;
    private TextView timeEventStartMsc;
    private TextView timeEventEnd;
    private TextView timeEventEndMsc;
    private ImageView coverImg;
    private Button subscribeBtn;
    private Button unsubscribeBtn;
    private Button connectToEvent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Hands this fragment to the host as its active fragment, then sets the title and main
        // button icon; when the host does not implement the callback, all of this is skipped.
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
            mainActivityCallback.SetActiveFragment(this);
            mainActivityCallback.SetTitle("СОБЫТИЕ");
            mainActivityCallback.SetMainButtonIcon(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {course_id = args.getInt("COURSE_ID");}
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        dateEventStart = view.findViewById(R.id.dateStart);
        dateEventStartMsc = view.findViewById(R.id.dateStartMsc);
        dateEventEnd = view.findViewById(R.id.dateEnd);
        dateEventEndMsc = view.findViewById(R.id.dateEndMsc);
        timeEventStart = view.findViewById(R.id.timeStart);
        timeEventStartMsc = view.findViewById(R.id.timeStartMsc);
        timeEventEnd = view.findViewById(R.id.timeEnd);
        timeEventEndMsc = view.findViewById(R.id.timeEndMsc);
        coverImg = view.findViewById(R.id.coverEvent);
        subscribeBtn = view.findViewById(R.id.subscribe);
        unsubscribeBtn = view.findViewById(R.id.unsubscribe);
        connectToEvent = view.findViewById(R.id.connect_to_event);


        // The custom factory is needed because AdventuresViewModel takes the repository in its
        // constructor; the provider is scoped to this fragment and calls create only when no
        // instance exists yet.
        AdventuresRepository adventuresRepository = new AdventuresRepository(getContext());
        adventuresViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AdventuresViewModel(adventuresRepository);
            }
        }).get(AdventuresViewModel.class);
        // Observed with the view lifecycle, so updates stop once the view is destroyed. A null
        // model means the load failed; the toast then shows ErrorStaticPull's message if one is
        // set, otherwise a generic error.
        adventuresViewModel.getCurrentAdventure().observe(getViewLifecycleOwner(), adventure -> {
            if (adventure == null) {
                String exceptionMsg = ErrorStaticPull.getMessage();
                if (exceptionMsg != null) {
                    LToast.show(requireContext(), "Произошла ошибка: " + exceptionMsg);
                }else {
                    LToast.show(requireContext(), "Произошла непредвиденная ошибка");
                }
            }else {
                this.adventure = adventure;
                title.setText(adventure.getTitle());
                description.setText(this.adventure.getDescription());
                ZonedDateTime startTime = this.adventure.getStart_time();
                ZonedDateTime endTime = this.adventure.getEnd_time();
                dateEventStart.setText(parseDate(zoneType.date, TimeZoneParse.parseToLocal(startTime)));
                dateEventStartMsc.setText(parseDate(zoneType.date, TimeZoneParse.parseToMoscow(startTime)));
                timeEventStart.setText(parseDate(zoneType.time, TimeZoneParse.parseToLocal(startTime)));
                timeEventStartMsc.setText(parseDate(zoneType.time, TimeZoneParse.parseToMoscow(startTime)));
                dateEventEnd.setText(parseDate(zoneType.date, TimeZoneParse.parseToLocal(endTime)));
                dateEventEndMsc.setText(parseDate(zoneType.date, TimeZoneParse.parseToMoscow(endTime)));
                timeEventEnd.setText(parseDate(zoneType.time, TimeZoneParse.parseToLocal(endTime)));
                timeEventEndMsc.setText(parseDate(zoneType.time, TimeZoneParse.parseToMoscow(endTime)));

                // Buttons depend on the link and the current time. Start still ahead and not
                // subscribed: subscribe is enabled and unsubscribe hidden. Already subscribed:
                // subscribe is disabled with a note and unsubscribe is shown. With no link, none
                // of the three buttons is touched.
                if (this.adventure.getLink() != null) {
                    ZonedDateTime now = ZonedDateTime.now();
                    if (this.adventure.getStart_time().isAfter(now)) {
                        subscribeBtn.setVisibility(View.VISIBLE);

                        if (this.adventure.isSubscribe()) {
                            subscribeBtn.setEnabled(false);
                            subscribeBtn.setText("Вы уже подписаны на событие");
                            unsubscribeBtn.setVisibility(View.VISIBLE);
                        }else {
                            subscribeBtn.setEnabled(true);
                            subscribeBtn.setText("Подать заявку на участие");
                            unsubscribeBtn.setVisibility(View.GONE);
                        }
                    }else {
                        // Between start and end, only subscribed users get the join button; after
                        // the end nothing is changed.
                        if (this.adventure.getEnd_time().isAfter(now)) {
                            if (this.adventure.isSubscribe()) {
                                connectToEvent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Only onResourceReady touches the cover: it makes the image visible and sets the
                // bitmap, so without an avatar URL the image keeps its layout state.
                if (this.adventure.getAvatarUrl() != null) {
                    Glide.with(getContext())
                            .asBitmap()
                            .load(this.adventure.getAvatarUrl())
                            .error(R.drawable.error)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    coverImg.setVisibility(View.VISIBLE);
                                    coverImg.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            }
        });
        // Called after observe is set up, so the result reaches the observer above;
        // startHardUpdate repeats the same call.
        adventuresViewModel.getCurrentAdventureData(course_id);

        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startRequest();
            }
        });
        unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {StartUnsubscribe();}
        });
        connectToEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adventure field when clicked; this button is only made visible when a
                // link exists.
                openAdventureLink(adventure.getLink());
            }
        });
    }

    @Override
    public void startHardUpdate() {
        adventuresViewModel.getCurrentAdventureData(course_id);
    }

    /**
     * Selects which pattern parseDate applies.
     */
    private enum zoneType {date, time}
    /**
     * Formats the fields of the given ZonedDateTime in its own zone: date as dd.MM.yyyy with
     * zero-padded day and month, time as 24-hour HH:mm, so 9:05 in the evening gives 21:05.
     */
    private String parseDate(zoneType type, ZonedDateTime dateTime) {
        switch (type) {
            case date: {
                String pattern = "dd.MM.yyyy";
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
                return dateTime.format(formatter);
            }
            case time: {
                String pattern = "HH:mm";
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
                return dateTime.format(formatter);
            }
            // Reachable only if a constant is added to zoneType without a matching case here.
            default: return null;
        }
    }

    private void startRequest() {
        // Taken now: the reply may arrive after the user left the screen, and must still turn the
        // loading view off and join the topic.
        Activity activity = requireActivity();
        // Switched off again on every outcome: the network failure, success and
        // unsuccessful-response paths each post SetEnabledLoadingView(false).
        mainActivityCallback.SetEnabledLoadingView(true);

        OkHttpBridge okHttpBridge = new OkHttpBridge();
        String [][] headers = new String[][]{new String[]{"Authorization", "Bearer " + UsersParams.TOKEN}};
        // The course_id parameter carries the loaded adventure's id, not the fragment's course_id
        // field.
        String [][] params = new String[][]{{"course_id", String.valueOf(adventure.getId())}};

        // OkHttp runs these callbacks on a background thread, so every UI change is posted through
        // activity.runOnUiThread.
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.subscribeSpecialEvent, "GET", headers, params, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(() -> {
                    mainActivityCallback.SetEnabledLoadingView(false);
                    LToast.show(activity, "Непредвиденная ошибка");
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // isSuccessful covers HTTP codes 200 to 299; any other code gets the same generic
                // error toast as a network failure.
                if (response.isSuccessful()) {
                    activity.runOnUiThread(() -> {
                        mainActivityCallback.SetEnabledLoadingView(false);
                        startHardUpdate();
                        LToast.show(activity, "Успешно");
                        // Joins the topic named event_ plus the id, e.g. event_42 for id 42; the
                        // result is only logged and does not change the UI.
                        FirebaseMessaging.getInstance()
                                .subscribeToTopic("event_" + adventure.getId())
                                .addOnCompleteListener(task -> {
                                    if (!task.isSuccessful()) {
                                        Log.e("Lettore-LOG", "❌ Ошибка подписки на событие " + adventure.getId(), task.getException());
                                    } else {
                                        Log.d("Lettore-LOG", "✅ Подписан на событие " + adventure.getId());
                                    }
                                });

                    });
                }else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivityCallback.SetEnabledLoadingView(false);
                            LToast.show(activity, "Непредвиденная ошибка");
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors startRequest against the unsubscribe endpoint; on success it leaves the event's
     * messaging topic instead of joining it.
     */
    private void StartUnsubscribe() {
        Activity activity = requireActivity();
        mainActivityCallback.SetEnabledLoadingView(true);

        OkHttpBridge okHttpBridge = new OkHttpBridge();
        String [][] headers = new String[][]{new String[]{"Authorization", "Bearer " + UsersParams.TOKEN}};
        String [][] params = new String[][]{{"course_id", String.valueOf(adventure.getId())}};

        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.unsubscribeSpecialEvent, "GET", headers, params, new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(() -> {
                    mainActivityCallback.SetEnabledLoadingView(false);
                    LToast.show(activity, "Непредвиденная ошибка");
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if(response.isSuccessful()) {
                    activity.runOnUiThread(() -> {
                        mainActivityCallback.SetEnabledLoadingView(false);
                        startHardUpdate();
                        LToast.show(activity, "Успешно");
                        // The topic name must match the one built in startRequest, event_ plus the
                        // id, for the device to leave the topic it joined.
                        FirebaseMessaging.getInstance()
                                .unsubscribeFromTopic("event_" + adventure.getId())
                                .addOnCompleteListener(task -> {
                                    if (!task.isSuccessful()) {
                                        Log.w("Lettore-LOG", "⚠️ Ошибка отписки от события " + adventure.getId(), task.getException());
                                    } else {
                                        Log.d("Lettore-LOG", "🚫 Отписан от события " +  adventure.getId());
                                    }
                                });
                    });
                }else {
                    activity.runOnUiThread(() -> {
                        mainActivityCallback.SetEnabledLoadingView(false);
                        LToast.show(activity, "Непредвиденная ошибка");
                    });
                }
            }
        });
    }

    /**
     * Opens the link in any app that handles ACTION_VIEW; if none is installed, the exception is
     * only printed and the user sees nothing.
     */
    private void openAdventureLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException e) {e.printStackTrace();}
    }

}
