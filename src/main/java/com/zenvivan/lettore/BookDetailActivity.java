/*
 * Shows the details of one book passed in through the launching intent and lets the user download,
 * open and favorite it. The cover is loaded with Glide while the shared-element enter transition
 * is held back. Two tabs swap a details fragment and a feedback fragment in one container. Which
 * controls are visible depends on whether the book is available and whether its file already sits
 * in Downloads/lettore/book. Button presses send requests through RESTFullApi with this activity
 * as the callback, and restFullCallback updates the shared bookModel and the views. It also starts
 * a DownloadAssistant, whose completion handler shows the open button again.
 */
package com.zenvivan.lettore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Fragments.BookDetailFragments.BookDetailsFragment;
import com.zenvivan.lettore.Fragments.BookDetailFragments.BookFeedbacksFragment;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookFeedbacksModel;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.SystemSupport.DownloadAssistant;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityBookDetailBinding;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BookDetailActivity extends BaseActivity implements IRESTFullMessageCallback {
    /**
     * View binding inflated in onCreate; every other method reads views through it, so none of
     * them may run before onCreate sets it.
     */
    private ActivityBookDetailBinding binding;
    /**
     * Book read from the intent extras; its favorite flag is the local copy that restFullCallback
     * flips once the server accepts a change.
     */
    private BookModel bookModel;
    private RESTFullApi restFullApi;
    /**
     * Holds the running download, or null when none is in progress; restFullCallback creates it
     * and its completion runnable clears it.
     */
    private DownloadAssistant downloadAssistant;
    private BookFeedbacksModel myFeedback = null;
    /**
     * Receives feedback clicks from the layout; it must be set through setClickCallbackListener
     * before the send or edit feedback button is pressed, since both handlers call it directly.
     */
    public IClickCallback clickCallback;

    public void setClickCallbackListener(IClickCallback callbackListener) {
        this.clickCallback = callbackListener;
    }

    /**
     * Replaces the send-feedback button with the edit button and binds the edit click to the given
     * feedback, keeping it in myFeedback.
     */
    public void SetEditButton(BookFeedbacksModel myFeedbacks){
        binding.sendFeedback.setVisibility(View.GONE);
        binding.editFeedback.setVisibility(View.VISIBLE);
        binding.editFeedback.setOnClickListener(view -> clickCallback.editFeedback(myFeedbacks));
        myFeedback = myFeedbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Holds the enter transition until the cover is ready, so the shared image does not
        // animate from an empty view; each Glide outcome below resumes it.
        supportPostponeEnterTransition();
        restFullApi = new RESTFullApi();
        Bundle extras = getIntent().getExtras();
        // The extras and the parcelable book are read without null checks, so the launching intent
        // must carry EXTRA_BOOK_ITEM.
        bookModel = extras.getParcelable("EXTRA_BOOK_ITEM");


        binding.bookName.setText(bookModel.getNameBook());
        String transitionName = extras.getString("EXTRA_BOOK_IMAGE_TRANSITION_NAME");
        // Uses the transition name sent by the caller so the shared-element animation pairs this
        // cover with the image in the previous screen.
        binding.coverImg.setTransitionName(transitionName);





        Glide.with(this)
                .load(bookModel.getBitmapUrl())
                .error(R.drawable.error)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        binding.coverImg.setImageDrawable(resource);
                        // Resumes the postponed transition only after the drawable is set, so the
                        // animation ends on the real cover.
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A cover that does not load shows the error image and resumes too.
                        binding.coverImg.setImageDrawable(errorDrawable);
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Also resumes when the request is cleared, so the transition is not left
                        // waiting on a load that never finishes.
                        supportStartPostponedEnterTransition();
                    }
                });

        // The first tab added becomes selected before the listener below is attached, so selecting
        // it fires no callback; this is why the details fragment is committed by hand further
        // down.
        binding.bookTabLayout.addTab(binding.bookTabLayout.newTab().setText("ОПИСАНИЕ"));
        binding.bookTabLayout.addTab(binding.bookTabLayout.newTab().setText("ОТЗЫВЫ"));
        binding.bookTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Fragment fragment = null;
                // Position 0 shows the book controls with the details fragment; position 1 hides
                // them and shows the feedback fragment.
                switch (position) {
                    case 0:
                        binding.controllBookLayout.setVisibility(View.VISIBLE);
                        binding.sendFeedbackLayout.setVisibility(View.GONE);
                        fragment = BookDetailsFragment.newInstance(bookModel);
                        break;
                    case 1:
                        binding.controllBookLayout.setVisibility(View.GONE);
                        // The send-feedback bar appears on the feedback tab only when the book is
                        // available.
                        binding.sendFeedbackLayout.setVisibility(bookModel.getIsAvailable() ? View.VISIBLE : View.GONE);
                        fragment = BookFeedbacksFragment.newInstance(bookModel);
                        break;
                }

                // The fragment stays null for any position other than 0 or 1, and then no
                // transaction is made.
                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(binding.fragmentContainer.getId(), fragment)
                            .commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Puts the details fragment in the container at start-up, because the initial tab
        // selection fired no listener callback.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = BookDetailsFragment.newInstance(bookModel);
        fragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.getId(), fragment)
                .commit();

        binding.controllBookLayout.setVisibility(View.VISIBLE);
        binding.sendFeedbackLayout.setVisibility(View.GONE);


        binding.sendFeedback.setOnClickListener(view -> clickCallback.creatFeedback());

        // Stars are shown only for a positive rating; for example, a rating of 3 makes setStar
        // fill the first three stars and draw the last two as outlines.
        if(bookModel.getRaiting() > 0){
            binding.starRating.setVisibility(View.VISIBLE);
            setStar(bookModel.getRaiting());
        }else{
            binding.starRating.setVisibility(View.GONE);
        }



        // The download and redownload buttons share one handler; StartDownloadBook deletes an
        // existing file first.
        binding.downloadBtn.setOnClickListener(view -> StartDownloadBook());

        binding.redownloadBtn.setOnClickListener(view -> StartDownloadBook());

        binding.openBtn.setOnClickListener(view -> OpenFile());

        binding.favoriteBtn.setOnClickListener(view -> SetFavoriteBook());

        binding.setFavoriteTvBtn.setOnClickListener(view -> SetFavoriteBook());

        binding.editFeedback.setOnClickListener(view -> {

        });



        // Three layouts. An available book already on disk gets the favorite icon, redownload and
        // open. An available book not on disk gets the favorite icon and download. A book that is
        // not available gets only the text favorite button, whose label and icon follow the
        // favorite flag.
        if(bookModel.getIsAvailable()){
            if (BookExist()){
                binding.favoriteBtn.setVisibility(View.VISIBLE);
                binding.favoriteBtn.setImageDrawable(getDrawable(bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24));
                binding.downloadBtn.setVisibility(View.GONE);
                binding.redownloadBtn.setVisibility(View.VISIBLE);
                binding.openBtn.setVisibility(View.VISIBLE);
                binding.setFavoriteTvBtn.setVisibility(View.GONE);

            }else{
                binding.favoriteBtn.setVisibility(View.VISIBLE);
                binding.favoriteBtn.setImageDrawable(getDrawable(bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24));
                binding.downloadBtn.setVisibility(View.VISIBLE);
                binding.redownloadBtn.setVisibility(View.GONE);
                binding.openBtn.setVisibility(View.GONE);
                binding.setFavoriteTvBtn.setVisibility(View.GONE);
            }
        }else{
            binding.favoriteBtn.setVisibility(View.GONE);
            binding.downloadBtn.setVisibility(View.GONE);
            binding.redownloadBtn.setVisibility(View.GONE);
            binding.openBtn.setVisibility(View.GONE);
            binding.setFavoriteTvBtn.setVisibility(View.VISIBLE);
            binding.setFavoriteTvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24, 0);
            binding.setFavoriteTvBtn.setText(bookModel.getIsFavorite() ? "УДАЛИТЬ ИЗ ЛЮБИМЫХ" : "ДОБАВИТЬ В ЛЮБИМЫЕ");
        }
    }


    /**
     * Метод установки количества звезд
     * @param rating Рейтинг книги
     */
    private void setStar(int rating){
        // A zero rating hides the stars. Ratings 1 to 5 fill that many stars from the left and
        // outline the rest. Any other value shows the stars without changing their images.
        if(rating == 0){
            binding.starRating.setVisibility(View.GONE);
            return;
        }
        binding.starRating.setVisibility(View.VISIBLE);
        switch (rating){
            case 5:
                binding.star1.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star2.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star3.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star4.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star5.setImageDrawable(getDrawable(R.drawable.baseline_star_24));

                break;
            case 4:
                binding.star1.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star2.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star3.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star4.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star5.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 3:
                binding.star1.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star2.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star3.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star4.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star5.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 2:
                binding.star1.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star2.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star3.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star4.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star5.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 1:
                binding.star1.setImageDrawable(getDrawable(R.drawable.baseline_star_24));
                binding.star2.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star3.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star4.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                binding.star5.setImageDrawable(getDrawable(R.drawable.baseline_star_border_24));
                break;

        }
    }

    /**
     * Метод добавление/удаление книги в/из избранных
     */
    private void SetFavoriteBook(){
        // Asks the server for the opposite of the current flag; bookModel itself is not changed
        // until restFullCallback gets an ok status.
        boolean result = !bookModel.getIsFavorite();
        restFullApi.SetFavoriteBook(bookModel, result, this);
    }

    /**
     * Метод загрузки книги
     */
    private void StartDownloadBook(){
        //Если кника уже загружена - удалить
        if(BookExist()){
            // Builds the same Downloads/lettore/book/<name>.<format> path that BookExist checks;
            // the leading slash in the child string still resolves under the Downloads directory.
            File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String file_name = "/lettore/book/" + bookModel.getNameBook() + "." + bookModel.getFormat();
            File file = new File(filePath, file_name);
            //Удалить старый файл книги
            file.delete();
        }
        // The file is not fetched here: the server first returns a link, and restFullCallback
        // starts the download on the getDownloadBookLink reply.
        restFullApi.getDownloadBookLink(bookModel.getIdBook(), BookDetailActivity.this);
    }

    /**
     * Called from the download completion runnable, which may not be on the main thread, so the
     * view changes are posted with runOnUiThread; it gives the same layout as an available book
     * that is already on disk.
     */
    private void ShowOpenBtn(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.downloadProgressLayout.setVisibility(View.GONE);
                binding.controllBookLayout.setVisibility(View.VISIBLE);
                binding.favoriteBtn.setVisibility(View.VISIBLE);
                binding.favoriteBtn.setImageDrawable(getDrawable(bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24));
                binding.openBtn.setVisibility(View.VISIBLE);
                binding.redownloadBtn.setVisibility(View.VISIBLE);
                binding.downloadBtn.setVisibility(View.GONE);
                binding.setFavoriteTvBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Метод проверки на наличие книги в Downloads/lettore/book
     * @return Boolean
     */
    private boolean BookExist(){
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For example, name "Dune" and format "pdf" give Downloads/lettore/book/Dune.pdf; the
        // check only tests that the file exists, not its contents.
        String file_name = "lettore/book/" + bookModel.getNameBook() + "." + bookModel.getFormat();
        File file = new File(filePath, file_name);
        return file.exists();
    }

    /**
     * Метод открытия книги
     */
    private void OpenFile(){
        if(BookExist()){
            File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Builds the path by string concatenation on the Downloads directory, giving the same
            // file that BookExist just checked.
            File file = new File(filePath + "/lettore/book/" + bookModel.getNameBook() + "." + bookModel.getFormat());
            Log.d("Lettore-LOG", file.getAbsolutePath());
            // Turns the file into a content URI through the app's FileProvider authority, and the
            // flag below gives the viewer that handles the intent read access to it.
            Uri fileUri = FileProvider.getUriForFile(this, "com.zenvivan.lettore.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
            // The intent is sent with the PDF MIME type whatever the book's format is.
            intent.setDataAndType(fileUri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Without an app that can open the file, startActivity throws, and a toast is
                // shown instead of a crash.
                LToast.show(this, "Нету приложения для открытия PDF файла");
            }
        }
    }

    @Override
    public void restFullCallback(HashMap<String, String> data) {
        // Dispatches on the "type" key of the reply; requireNonNull throws if the reply has no
        // type. Types other than the two below are ignored.
        switch (Objects.requireNonNull(data.get("type"))) {
            case "setFavoriteBook":
                if(Objects.equals(data.get("status"), "ok")){
                    // Flips the local flag only after an ok reply, so it matches the value
                    // SetFavoriteBook asked for.
                    bookModel.setIsFavorite(!bookModel.getIsFavorite());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Updates whichever favorite control onCreate showed: the icon button
                            // for available books, the text button otherwise.
                            if(bookModel.getIsAvailable()){
                                binding.favoriteBtn.setImageDrawable(getDrawable(bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24));

                            }else{
                                binding.setFavoriteTvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, bookModel.getIsFavorite() ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24, 0);
                                binding.setFavoriteTvBtn.setText(bookModel.getIsFavorite() ? "УДАЛИТЬ ИЗ ЛЮБИМЫХ" : "ДОБАВИТЬ В ЛЮБИМЫЕ");
                            }
                        }
                    });
                    // Broadcasts the new state with the book id, so receivers registered for this
                    // action can update their own copy of the book.
                    Intent localIntent = new Intent("com.lettore.UPDATE_FAVORITE_STATUS");
                    localIntent.putExtra("book_id", bookModel.getIdBook());
                    localIntent.putExtra("is_favorite", bookModel.getIsFavorite());
                    sendBroadcast(localIntent);
                }
                break;
            case "getDownloadBookLink":
                Log.d("Lettore-LOG", data.toString());
                // A reply without a "path" key is treated as a failed link request: a toast is
                // shown and the layout is left as it was.
                if(!data.containsKey("path")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LToast.show(BookDetailActivity.this, "Не удалось загрузить книгу");
                        }
                    });
                    return;
                }
                // The server returns a relative path that is appended to the base address in
                // LettoreConst to form the download URL.
                String path = LettoreConst.urlAddr + data.get("path");
                Log.d("Lettore-LOG", path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the book controls and shows the progress bar; ShowOpenBtn restores
                        // the controls when the download finishes.
                        binding.controllBookLayout.setVisibility(View.GONE);
                        binding.downloadProgressLayout.setVisibility(View.VISIBLE);
                    }
                });
                // One download runs at a time; its assistant is let go when it completes, so a
                // redownload starts a new one.
                if(downloadAssistant == null){
                    // The assistant gets the target file name in the same <name>.<format> form
                    // that BookExist looks for, plus the progress views it updates.
                    downloadAssistant = new DownloadAssistant(BookDetailActivity.this, "Книга загружается", bookModel.getNameBook() + "." + bookModel.getFormat(), path, binding.downloadProgressBar, binding.downloadProgressTv, new Runnable() {
                        @Override
                        public void run() {
                            downloadAssistant = null;
                            ShowOpenBtn();
                        }
                    });
                    // The "book" argument is passed to StartDownload as the kind of download; the
                    // completion runnable above then switches the layout to open and redownload.
                    downloadAssistant.StartDownload("book");
                }
                break;
        }
    }

    /**
     * The list-based callbacks are part of IRESTFullMessageCallback but have no use here, since
     * the requests this activity makes reply through restFullCallback.
     */
    @Override
    public void restFullCallbackHashMapList(HashMap<String, String> responce, HashMap<String, List<HashMap<String, String>>> data) {

    }

    @Override
    public void restFullCallbackList(HashMap<String, String> responce, List<HashMap<String, String>> data) {

    }

    @Override
    public void restFullCallbackObject(HashMap<String, String> responce, List<Question> data) {

    }



    /**
     * Интерфейс для коллбеков (Слушателей) событий происходящих с UI
     */
    public interface IClickCallback{
        /**
         * Called when the user presses the button for a new feedback on an available book.
         */
        void creatFeedback();
        /**
         * Called with the user's own feedback when the edit button that SetEditButton shows is
         * pressed.
         */
        void editFeedback(BookFeedbacksModel feedbacksModel);
    }
}
