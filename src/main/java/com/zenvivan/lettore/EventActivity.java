/*
 * Shows one news item passed in by the caller and, when the item carries a link, offers a single
 * action button. onCreate reads the parcelable item from the intent extras and fills the title,
 * priority icon and an HTML body rendered in a WebView. The button either opens MainActivity with
 * the link as an event id (item id -2), or sends a GET request to the link through RESTFullApi
 * with this activity as the callback. restFullCallback then reports the outcome on the UI thread
 * and closes the screen on success.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityEventBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class EventActivity extends BaseActivity implements IRESTFullMessageCallback {
    private NewsModel newsModel;
    private ActivityEventBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding(binding.getRoot());

        // Precondition: the launching intent must carry extras with EXTRA_NEWS_ITEM, since both
        // the extras and the model are used without null checks.
        Bundle extras = getIntent().getExtras();
        newsModel = extras.getParcelable("EXTRA_NEWS_ITEM");
        String transitionName = extras.getString("EXTRA_NEWS_TITLE_TRANSITION_NAME");
        Log.d("Lettore-LOG", "transition name в Event Activity => " + transitionName);
        binding.newsLayout.setTransitionName(transitionName);
        // The enter transition is postponed until the views are filled, and resumed at the end of
        // onCreate, so the shared title animates into a laid-out screen.
        supportPostponeEnterTransition();

        // Priority 1 and 2 each get their own icon; any other value hides the icon entirely.
        switch (newsModel.getPriority()){
            case 1:
                binding.priorityIcon.setVisibility(View.VISIBLE);
                binding.priorityIcon.setImageResource(R.drawable.baseline_warning_24);
                break;

            case 2:
                binding.priorityIcon.setVisibility(View.VISIBLE);
                binding.priorityIcon.setImageResource(R.drawable.baseline_alert);
                break;
            default:
                binding.priorityIcon.setVisibility(View.GONE);
        }

        binding.activityTitleNewsTv.setText(newsModel.getTitle());

        WebSettings webSettings = binding.webNews.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A null base URL makes the body load as standalone HTML, so any relative resources in it
        // have nothing to resolve against.
        binding.webNews.loadDataWithBaseURL(null, newsModel.getBody(), "text/html", "UTF-8", null);

        // A missing link may arrive as null, as the literal text "null" or as an empty string, and
        // all three hide the button.
        if (newsModel.getLink() == null || Objects.equals(newsModel.getLink(), "null") || Objects.equals(newsModel.getLink(), "")){
            binding.actionBtn.setVisibility(View.GONE);
        } else {
            binding.actionBtn.setVisibility(View.VISIBLE);
            // Id -2 marks an item whose link is an event id rather than a request URL; it only
            // relabels the button and redirects the click.
            if (newsModel.getId() == -2){
                binding.actionBtn.setText("Подробнее");
            }
            binding.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsModel.getId() == -2){
                        OpenAdventure();
                        return;
                    }
                    StartAction();

                }
            });
        }

        supportStartPostponedEnterTransition();
    }

    /**
     * The link is forwarded unchanged as the openEventId extra for MainActivity to act on.
     */
    private void OpenAdventure(){
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("openEventId", newsModel.getLink());
        startActivity(i);
    }

    private Spanned refactorText(String text){
        // The pattern is a backslash followed by n, that is escaped line breaks left in the text;
        // for example the text a\nb becomes a<br>b before HTML parsing.
        String updatedText = text.replace("\\n", "<br>");
        return Html.fromHtml(updatedText, Html.FROM_HTML_MODE_LEGACY);
    }

    private void StartAction(){
        // The loading overlay stays up until restFullCallback hides it.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        RESTFullApi restFullApi = new RESTFullApi();
        restFullApi.sendCustomRequest(newsModel.getLink(), "GET", true, null, this);
    }

    @Override
    public void restFullCallback(HashMap<String, String> message) {
        // The callback may arrive off the main thread, so all view work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.loadingLayout.setVisibility(View.GONE);
                // Precondition: every message must have a "type" entry, otherwise requireNonNull
                // throws; only "sendCustomRequest" is handled.
                switch (Objects.requireNonNull(message.get("type"))){
                    case "sendCustomRequest":
                        if (Objects.equals(message.get("status"), "ok")){
                            LToast.show(EventActivity.this, "Сообщение отправленно");
                            finish();
                        } else {
                            LToast.show(EventActivity.this, "Произошла ошибка, попробуйте позже" );
                        }
                        break;
                }
            }
        });
    }

    /**
     * This screen reacts only to restFullCallback; the list and object variants do nothing here.
     */
    @Override
    public void restFullCallbackHashMapList(HashMap<String, String> message, HashMap<String, List<HashMap<String, String>>> hashMapHashMap) {

    }

    @Override
    public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> list) {

    }

    @Override
    public void restFullCallbackObject(HashMap<String, String> message, List<Question> questions) {

    }
}
