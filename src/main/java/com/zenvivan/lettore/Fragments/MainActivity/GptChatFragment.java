/*
 * Chat screen that first checks the device's network region and service status through
 * ChatSupportSystem. If the service is available, it builds a ChatService from the returned key
 * and model, shows the chat panel and replays saved history; otherwise it shows one of three error
 * panels, each with a back button. Each send adds the user bubble and a "..." placeholder,
 * re-checks region and status, then sends the whole history list to the service, and the reply or
 * error text replaces the placeholder. messageList feeds the RecyclerView, while history holds the
 * MessageModel conversation sent to the service. Results from background callbacks go through
 * runOnUi, which drops them once the fragment is no longer added.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.MessageModel;
import com.zenvivan.lettore.Models.TypeMessage;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.ChatService;
import com.zenvivan.lettore.SystemSupport.ChatSupportSystem;
import com.zenvivan.lettore.SystemSupport.LToast;

import java.util.ArrayList;
import java.util.List;

public class GptChatFragment extends Fragment implements IFragmentMain {
    /**
     * Set only when the host activity implements IMainActivityCallback; otherwise it stays null.
     */
    private IMainActivityCallback mainActivity;
    /**
     * Chooses which error panel showError makes visible.
     */
    private enum errorType{
        notSupportCountry,
        notPremium,
        other
    }

    private RecyclerView rvChat;
    private EditText etMessage;
    private ImageButton btnSend;
    private ConstraintLayout loadingLayout, notSupportCountry, notPremium, otherError;
    private LinearLayout chatView;
    private TextView errorMessage;
    private NavController navController;
    private ChatAdapter chatAdapter;
    /**
     * Backing list shared with chatAdapter; every change to it is followed by the matching
     * notifyItem call so the RecyclerView stays in step.
     */
    private List<Message> messageList;
    private ChatSupportSystem chatSupportSystem;
    /**
     * Full conversation sent on each request; loadChatHistory replaces its contents and
     * sendToChatGpt appends each user message.
     */
    private ArrayList<MessageModel> history = new ArrayList<>();

    /**
     * Stays null until openChatGpt runs after a successful support check; sendToChatGpt tests it
     * before sending.
     */
    private ChatService chatService = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if(context instanceof IMainActivityCallback){
            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(this);
            mainActivity.SetEnabledLoadingView(false);
            mainActivity.SetEnabledSwipeRefresh(false);
            mainActivity.SetTitle("Тренажер GPT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gpt_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the message box stays visible above
        // it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        navController = Navigation.findNavController(view);
        chatSupportSystem = new ChatSupportSystem();

        rvChat = view.findViewById(R.id.rvChat);
        etMessage = view.findViewById(R.id.etMessage);
        btnSend = view.findViewById(R.id.btnSend);
        loadingLayout = view.findViewById(R.id.loadingLayout);

        notSupportCountry = view.findViewById(R.id.notSupportCountry);
        view.findViewById(R.id.buttonBackNotSupportCountry).setOnClickListener(v -> navController.popBackStack());

        notPremium = view.findViewById(R.id.notPremium);
        view.findViewById(R.id.buttonBackNotPremium).setOnClickListener(v -> navController.popBackStack());

        otherError = view.findViewById(R.id.otherError);
        errorMessage = view.findViewById(R.id.errorMessage);
        view.findViewById(R.id.buttonBackError).setOnClickListener(v -> navController.popBackStack());

        chatView = view.findViewById(R.id.chat);
        // Starts the asynchronous availability check; its outcome reaches the views only through
        // runOnUi, either opening the chat or showing an error panel.
        loadInfo();

        messageList = new ArrayList<>();
        chatAdapter = new ChatAdapter(messageList);
        rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChat.setAdapter(chatAdapter);

        btnSend.setOnClickListener(v -> {
            String text = etMessage.getText().toString().trim();
            // Blank or whitespace-only input is ignored, and the send button stays enabled.
            if (text.isEmpty()) {
                return;
            }
            // sendMessage disables the send button and the next line adds the "..." bubble; every
            // branch below ends in printRequest, which removes that bubble and enables the button
            // again.
            sendMessage(text);
            showPrintRequestAnim();
            // Region and status are checked again on every send, not only when the screen loads.
            chatSupportSystem.getInternetRegion((countryCode, error) -> {
                if (countryCode != null) {
                    chatSupportSystem.checkSupport(countryCode, (isSupported, status) -> {
                        runOnUi(() -> {
                            if (isSupported) {
                                sendToChatGpt(text);
                            } else {
                                // A null or empty status is shown as a generic server error with
                                // code 1.
                                if (status == null || status.isEmpty()) {
                                    printRequest("⚠️ Ошибка на сервере (код: 1)");
                                } else {
                                    switch (status) {
                                        case "NOT_PREMIUM":
                                            printRequest("⚠️ Премиум-функции сейчас недоступны");
                                            break;
                                        case "NOT_SUPPORT_COUNTRY":
                                            printRequest("⚠️ К сожалению, сервис пока недоступен в вашем регионе");
                                            break;
                                        default:
                                            // Any other status text is shown to the user
                                            // unchanged.
                                            printRequest("⚠️ " + status);
                                            break;
                                    }
                                }
                            }
                        });
                    });
                } else {
                    // The region lookup failed, so its error text is shown in place of a reply.
                    runOnUi(() -> printRequest("⚠️ " + error));
                }
            });
        });
    }

    private void sendToChatGpt(String text) {
        if(chatService != null) {
            // The user message is saved and added to history before the request, so the service
            // receives it as the last entry.
            MessageModel userMessage = new MessageModel(text, TypeMessage.user);
            chatSupportSystem.saveMessage(userMessage);
            history.add(userMessage);
            chatService.send(history, new ChatService.Callback() {
                @Override
                public void onSuccess(@NonNull String result) {
                    // Saved here, so the reply is kept even when the user has left the screen.
                    chatSupportSystem.saveMessage(new MessageModel(result, TypeMessage.assistent));
                    runOnUi(() -> {
                        printRequest(result);
                    });
                }

                @Override
                public void onError(@NonNull Throwable t) {
                    runOnUi(() -> {
                        Log.d("Lettore-LOG", String.valueOf(t.getMessage()));
                        // The error's localized message is shown as the chat reply, and the
                        // placeholder is removed the same way as for a real answer.
                        printRequest(t.getLocalizedMessage());
                    });
                }
            });
        }else{
            // No service was created by loadInfo, so the user gets a toast and is sent back to the
            // previous screen.
            LToast.show(requireContext(), "что то пошло не так");
            navController.popBackStack();
        }
    }

    /**
     * Also called by drawHistory to replay stored user messages. Each call therefore clears the
     * input field and disables the send button.
     */
    private void sendMessage(String text) {
        messageList.add(new Message(text, true));
        chatAdapter.notifyItemInserted(messageList.size() - 1);
        rvChat.scrollToPosition(messageList.size() - 1);
        etMessage.setText("");

        btnSend.setEnabled(false);
    }

    // Placeholder bubble shown while waiting for the reply
    private void showPrintRequestAnim() {
        // printRequest finds this bubble by its exact text "...", so it must stay the last item
        // until the reply arrives.
        messageList.add(new Message("...", false));
        chatAdapter.notifyItemInserted(messageList.size() - 1);
        rvChat.scrollToPosition(messageList.size() - 1);
    }

    /**
     * Replaces a trailing placeholder with the reply. Example: list [user "hi", "..."] has
     * lastIndex 1, so "..." is removed and the reply is added at index 1. When the last item is
     * not "...", as during history replay, the text is simply appended.
     */
    private void printRequest(String text) {
        int lastIndex = messageList.size() - 1;
        if (lastIndex >= 0 && "...".equals(messageList.get(lastIndex).getText())) {
            messageList.remove(lastIndex);
            chatAdapter.notifyItemRemoved(lastIndex);
        }

        messageList.add(new Message(text, false));
        chatAdapter.notifyItemInserted(messageList.size() - 1);
        rvChat.scrollToPosition(messageList.size() - 1);
        // Re-enables sending, which sendMessage turned off.
        btnSend.setEnabled(true);
    }

    /**
     * Runs on the UI thread after a positive support check: it builds the service, swaps the
     * loading view for the chat, and then fetches stored history.
     */
    private void openChatGpt(String chatGptKey, String model){
        chatService = new ChatService(new ChatService.OpenAI(chatGptKey, model));
        loadingLayout.setVisibility(View.GONE);
        chatView.setVisibility(View.VISIBLE);
        loadChatHistory();
    }

    private void loadChatHistory(){
        chatSupportSystem.loadHistory(new ChatSupportSystem.ILoadHistory() {
            @Override
            public void onSuccess(List<MessageModel> models) {
                // Stored messages replace whatever history held, so later requests start from the
                // saved conversation.
                history.clear();
                history.addAll(models);

                // An empty history draws nothing, and the chat stays blank.
                if(!history.isEmpty()){
                    runOnUi(() -> {
                        drawHistory();
                    });
                }
            }
            @Override
            public void onError(Throwable throwable) {
                Log.d("Lettore-LOG", String.valueOf(throwable.getMessage()));
                runOnUi(() -> LToast.show(requireContext(), "Не удалось загрузить усторию"));
            }
        });
    }

    /**
     * Posts a network reply to the UI thread. A reply that arrives after the user left the screen
     * is dropped.
     */
    private void runOnUi(Runnable action){
        // getActivity is null once the fragment is detached, and isAdded is checked again when the
        // posted action runs, so late callbacks do not touch views that are gone.
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(() -> { if (isAdded()) action.run(); });
    }

    /**
     * Replays history in order through the same methods used for live chat; roles other than user
     * and assistant are skipped. The final enable is needed because a trailing user message leaves
     * the button disabled.
     */
    private void drawHistory(){
        for (MessageModel item : history){
            switch (item.getRole()){
                case assistent:
                    printRequest(item.getMessage());
                    break;
                case user:
                    sendMessage(item.getMessage());
                    break;
                default: break;
            }
        }

        btnSend.setEnabled(true);
    }

    /**
     * Hides the loading view and shows one panel; for other, the message text is shown only when
     * it is non-null.
     */
    private void showError(errorType type, @Nullable String message){
        loadingLayout.setVisibility(View.GONE);
        switch (type){
            case other:
                otherError.setVisibility(View.VISIBLE);
                if(message != null){
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(message);
                }
                break;
            case notPremium:
                notPremium.setVisibility(View.VISIBLE);
                break;
            case notSupportCountry:
                notSupportCountry.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void startHardUpdate() {

    }

    /**
     * Performs the same region and status check as a send, but uses the callback form that also
     * delivers the API key and model needed to open the chat.
     */
    private void loadInfo(){
        chatSupportSystem.getInternetRegion((countryCode, error) -> {
            if(countryCode != null){
                chatSupportSystem.checkSupport(countryCode, (isSupported, apiKey, model, status) -> {
                    runOnUi(() -> {
                        if (isSupported){
                            openChatGpt(apiKey, model);
                        }else{
                            if(status == null || status.isEmpty()){
                                showError(errorType.other, null);
                            }else{
                                switch(status){
                                    case "NOT_PREMIUM":
                                        showError(errorType.notPremium, null);
                                        break;
                                    case "NOT_SUPPORT_COUNTRY":
                                        showError(errorType.notSupportCountry, null);
                                        break;
                                    default:
                                        showError(errorType.other, status);
                                        break;
                                }
                            }
                        }
                    });
                });
            }else{
                runOnUi(() -> {
                    showError(errorType.other, error);
                });
            }
        });
    }
}
