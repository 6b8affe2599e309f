/*
 * Shows one page of a tabbed word dictionary, chosen by index from the list of WordPage objects
 * given to the constructor. onViewCreated finds the views, builds a fragment-scoped
 * DictionaryViewModel over a DictionaryRepository, labels the group button with the page name and
 * then fills the list, or shows an empty-state layout when the page has no words. Tapping a word
 * navigates to the details screen with that word as the "word" argument. Picking a group in the
 * popup menu reports that page's id through the callback. Between onStart and the view's teardown,
 * a broadcast receiver passes updated words to the view model.
 */
package com.zenvivan.lettore.Fragments.Dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;
import com.zenvivan.lettore.Models.DictionaryModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.DictionaryRepository;
import com.zenvivan.lettore.ViewModel.DictionaryViewModel;

import java.util.List;

public class DictionaryPageFragment extends Fragment {
    /**
     * Supplied by the constructor; currentPosition must be a valid index into wordPages, because
     * onViewCreated and loadRecyclerView read wordPages.get(currentPosition) with no bounds check.
     */
    private List<WordPage> wordPages;
    private int currentPosition;
    private DictionaryViewModel dictionaryViewModel;
    private RecyclerView wordRV;
    private IClickMenuCallback callback;
    private Button selectGroupPageButton;
    private Button addMyWordsIfWordsNotNil;
    private Button addMyWords;
    private NavController navController;
    private ConstraintLayout emptyMyWordsView;
    /**
     * Shared by both add-word buttons: the new-word screen slides in from above, and on back it
     * slides out downward while this page fades back in.
     */
    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_down)
            .setExitAnim(R.anim.alfa_to_transparency)
            .setPopEnterAnim(R.anim.alfa_to_opacity)
            .setPopExitAnim(R.anim.slide_out_down)
            .build();

    /**
     * Keeps the caller's list and callback by reference, so later changes to that list are seen
     * here.
     */
    public DictionaryPageFragment(List<WordPage> tabs, int position, IClickMenuCallback selectGroupMenu) {
        wordPages = tabs;
        currentPosition = position;
        callback = selectGroupMenu;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The action string must match the one the sender broadcasts; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from inside this app.
        IntentFilter intentFilter = new IntentFilter("com.lettore.UPDATE_WORD_COURS");
        requireContext().registerReceiver(wordUpdate, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(wordUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dictionary_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs this fragment to sit inside a NavHost; every click handler set up below navigates
        // through this controller.
        navController = NavHostFragment.findNavController(DictionaryPageFragment.this);
        wordRV = view.findViewById(R.id.wordsRV);
        selectGroupPageButton = view.findViewById(R.id.selectButton);
        addMyWords = view.findViewById(R.id.addNewWord);
        addMyWordsIfWordsNotNil = view.findViewById(R.id.addMyWordButton);
        emptyMyWordsView = view.findViewById(R.id.emptyMyWord);
        // The word-update receiver hands its words to this view model.
        DictionaryRepository dictionaryRepository = new DictionaryRepository(requireContext());
        // A custom factory is needed because DictionaryViewModel takes the repository in its
        // constructor; with this fragment as owner, each page gets its own view model instance.
        dictionaryViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DictionaryViewModel(dictionaryRepository);
            }
        }).get(DictionaryViewModel.class);
        selectGroupPageButton.setText(wordPages.get(currentPosition).pageName);
        // The extra add button appears only on the page whose name equals "Мои слова" ignoring
        // case; the check uses the name, not the isMyDictionary flag.
        if(wordPages.get(currentPosition).pageName.equalsIgnoreCase("Мои слова")){
            addMyWordsIfWordsNotNil.setVisibility(View.VISIBLE);
            addMyWordsIfWordsNotNil.setOnClickListener(view1 -> navController.navigate(R.id.newWordDetailsFragment, null, options));
        }
        selectGroupPageButton.setOnClickListener(view1 -> showMenu(selectGroupPageButton));
        // Runs after the views are found, because it sets a listener on addMyWords and toggles
        // wordRV and emptyMyWordsView.
        loadRecyclerView();

    }

    /**
     * Either hides the list and shows the empty layout with its own add button, or attaches a
     * vertical LinearLayoutManager and an adapter over the page's word list itself, with no copy
     * made.
     */
    private void loadRecyclerView(){
        if(wordPages.get(currentPosition).words.isEmpty()){
            wordRV.setVisibility(View.GONE);
            emptyMyWordsView.setVisibility(View.VISIBLE);
            addMyWords.setOnClickListener(view1 -> navController.navigate(R.id.newWordDetailsFragment, null, options));
        }else{
            wordRV.setLayoutManager(new LinearLayoutManager(getContext()));
            WordAdapter adapter = new WordAdapter(wordPages.get(currentPosition).words, model -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("word", model);
                // These options set no enter animation, unlike options used for adding a word; the
                // exit and both pop animations are the same.
                navController.navigate(R.id.wordDetailsFragment, bundle, new NavOptions.Builder()
                        .setExitAnim(R.anim.alfa_to_transparency)
                        .setPopEnterAnim(R.anim.alfa_to_opacity)
                        .setPopExitAnim(R.anim.slide_out_down)
                        .build());
            });
            wordRV.setAdapter(adapter);
        }

    }

    /**
     * Adds one menu item per page in list order, the current page included; a click on any item
     * passes that page's pageId to the callback, does nothing when the callback is null, and
     * returns true to mark the click as handled.
     */
    private void showMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        for (WordPage wordPage : wordPages) {
            MenuItem menuItem = popupMenu.getMenu().add(wordPage.pageName);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (callback != null) {
                        callback.clickTo(wordPage.pageId);
                    }
                    return true;
                }
            });
        }
        popupMenu.show();
    }

    private final BroadcastReceiver wordUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The updated word travels as a DictionaryModel parcelable under the extra key
            // "UPDATE_WORD_COURS", the same text as the broadcast action.
            DictionaryModel dictionaryModel = intent.getExtras().getParcelable("UPDATE_WORD_COURS");
            dictionaryViewModel.updateWord(dictionaryModel);
        }
    };

}
