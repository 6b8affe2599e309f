package com.zenvivan.lettore;

public final class R {
    private R() {}

    public static final class anim {

        public static final int alfa_to_opacity = 0x7f01000c;
        public static final int alfa_to_transparency = 0x7f01000d;
        public static final int slide_in_down = 0x7f010032;
        public static final int slide_in_left = 0x7f010033;
        public static final int slide_in_right = 0x7f010034;
        public static final int slide_out_down = 0x7f010035;
        public static final int slide_out_left = 0x7f010036;
        public static final int slide_out_right = 0x7f010037;

        private anim() {}
    }

    public static final class array {

        public static final int com_google_android_gms_fonts_certs = 0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static final int preloaded_fonts = 0x7f030003;
        public static final int time_options = 0x7f030004;

        private array() {}
    }

    public static final class color {

        public static final int LoadingAuthentication = 0x7f060000;
        public static final int LoadingAuthenticationDark = 0x7f060001;
        public static final int black = 0x7f060023;
        public static final int buttonColorAuth = 0x7f06002f;
        public static final int buttonColorAuthentication = 0x7f060030;
        public static final int buttonColorAuthenticationDark = 0x7f060031;
        public static final int colorPrimary = 0x7f060038;
        public static final int colorStatusBar = 0x7f060039;
        public static final int colorStatusBarDark = 0x7f06003a;
        public static final int purple_200 = 0x7f06030d;
        public static final int purple_500 = 0x7f06030e;
        public static final int purple_700 = 0x7f06030f;
        public static final int radio_button_selected = 0x7f060310;
        public static final int radio_button_text_selector = 0x7f060311;
        public static final int teal_200 = 0x7f06031e;
        public static final int teal_700 = 0x7f06031f;
        public static final int textColorAuthentication = 0x7f060320;
        public static final int textColorAuthenticationDark = 0x7f060321;
        public static final int white = 0x7f06033c;
        public static final int wordFromDictionaryIsLearned = 0x7f06033d;
        public static final int wordFromDictionaryIsNeedLearning = 0x7f06033e;
        public static final int wordFromDictionaryIsOld = 0x7f06033f;

        private color() {}
    }

    public static final class dimen {

        public static final int fab_margin = 0x7f070093;

        private dimen() {}
    }

    public static final class drawable {

        public static final int avatar_assistent = 0x7f080078;
        public static final int back_main = 0x7f08007b;
        public static final int background_img = 0x7f08007c;
        public static final int baseline_add_24 = 0x7f08007d;
        public static final int baseline_alert = 0x7f08007e;
        public static final int baseline_bug_report_24 = 0x7f08007f;
        public static final int baseline_camera_24 = 0x7f080080;
        public static final int baseline_close_24 = 0x7f080081;
        public static final int baseline_done_24 = 0x7f080082;
        public static final int baseline_downloading_24 = 0x7f080083;
        public static final int baseline_edit_24 = 0x7f080084;
        public static final int baseline_image_24 = 0x7f080085;
        public static final int baseline_play_circle_24 = 0x7f080086;
        public static final int baseline_star_24 = 0x7f080087;
        public static final int baseline_star_border_24 = 0x7f080088;
        public static final int baseline_warning_24 = 0x7f080089;
        public static final int book = 0x7f08008a;
        public static final int book_read_now = 0x7f08008b;
        public static final int book_steck = 0x7f08008c;
        public static final int books_a1 = 0x7f08008d;
        public static final int books_a1_plus = 0x7f08008e;
        public static final int books_a2 = 0x7f08008f;
        public static final int books_b1 = 0x7f080090;
        public static final int books_b2 = 0x7f080091;
        public static final int books_c1 = 0x7f080092;
        public static final int books_principianti = 0x7f080093;
        public static final int border_lettore_basecolor = 0x7f080094;
        public static final int border_name_fragment = 0x7f080095;
        public static final int brand = 0x7f080097;
        public static final int calendar_btn = 0x7f0800a1;
        public static final int card_background = 0x7f0800a2;
        public static final int card_frame = 0x7f0800a3;
        public static final int circle_wrapper = 0x7f0800a4;
        public static final int circule_button = 0x7f0800a5;
        public static final int custom_toast_background = 0x7f0800bb;
        public static final int default_logo = 0x7f0800bc;
        public static final int default_logo_notification = 0x7f0800bd;
        public static final int effect_for_book_shadow = 0x7f0800c3;
        public static final int error = 0x7f0800c4;
        public static final int home_icon = 0x7f0800c8;
        public static final int ic_launcher = 0x7f0800cd;
        public static final int ic_notification = 0x7f0800d5;
        public static final int is_premium = 0x7f0800d8;
        public static final int library = 0x7f0800dc;
        public static final int lock = 0x7f0800dd;
        public static final int mail_icon = 0x7f0800e9;
        public static final int my_shelf_background = 0x7f080119;
        public static final int outline_favorite_24 = 0x7f080127;
        public static final int outline_favorite_border_24 = 0x7f080128;
        public static final int person_24px = 0x7f080129;
        public static final int radio_button_selector = 0x7f08012a;
        public static final int ripple_round = 0x7f08012d;
        public static final int rounded_button = 0x7f08012f;
        public static final int rounded_layout_baseline = 0x7f080132;
        public static final int rounded_layout_for_avatar = 0x7f080133;
        public static final int rounded_layout_for_library = 0x7f080134;
        public static final int rounded_layout_for_login = 0x7f080135;
        public static final int rounded_layout_selected = 0x7f080137;
        public static final int selector_button_background_auth = 0x7f080139;
        public static final int setting_icon = 0x7f08013a;
        public static final int spinner_ring = 0x7f08013b;
        public static final int style_for_auth_disable_button = 0x7f08013e;
        public static final int tab_background = 0x7f08013f;
        public static final int vector = 0x7f080157;

        private drawable() {}
    }

    public static final class font {

        public static final int niramit_bold = 0x7f090000;
        public static final int niramit_light = 0x7f090001;
        public static final int niramit_medium = 0x7f090002;
        public static final int ubuntu_light = 0x7f090003;
        public static final int ubuntu_medium = 0x7f090004;

        private font() {}
    }

    public static final class id {

        public static final int ActionBtn = 0x7f0a0001;
        public static final int CollapsingToolbarLayout = 0x7f0a0005;
        public static final int FirstFragment = 0x7f0a0007;
        public static final int SecondFragment = 0x7f0a000f;
        public static final int accauntDublicateCheckbox = 0x7f0a0012;
        public static final int actionBtn = 0x7f0a0036;
        public static final int action_FirstFragment_to_SecondFragment = 0x7f0a003a;
        public static final int action_SecondFragment_to_FirstFragment = 0x7f0a003b;
        public static final int action_courseFragment_to_dictionaryFragment = 0x7f0a0045;
        public static final int action_dictionaryFragment_to_dictionaryPageFragment = 0x7f0a0046;
        public static final int action_dictionaryPageFragment_to_newWordDetailsFragment = 0x7f0a0047;
        public static final int action_dictionaryPageFragment_to_wordDetailsFragment = 0x7f0a0048;
        public static final int action_emptyFragment_to_errorAuthFragment = 0x7f0a004a;
        public static final int action_emptyFragment_to_logInFragment = 0x7f0a004b;
        public static final int action_emptyFragment_to_setNewPasswordFragment = 0x7f0a004c;
        public static final int action_encounterAvatarFragment_to_encounterTestFragment = 0x7f0a004d;
        public static final int action_encounterCityFragment_to_encounterAvatarFragment = 0x7f0a004e;
        public static final int action_encounterNameFragment_to_encounterCityFragment = 0x7f0a004f;
        public static final int action_fragmentBook_to_libraryFragment = 0x7f0a0050;
        public static final int action_fragmentMyShelf_to_readNowFragment = 0x7f0a0051;
        public static final int action_intervalMainFragment_to_intervalLearningFragment = 0x7f0a0053;
        public static final int action_intervalMainFragment_to_intervalRepeatedFragment = 0x7f0a0054;
        public static final int action_logInFragment_to_politicFragment = 0x7f0a0055;
        public static final int action_logInFragment_to_resetPasswordFragment = 0x7f0a0056;
        public static final int action_logInFragment_to_singUpFragment = 0x7f0a0057;
        public static final int action_personFragment_to_calendarFragment = 0x7f0a005d;
        public static final int action_personFragment_to_courseFragment = 0x7f0a005e;
        public static final int action_personFragment_to_dictionaryFragment = 0x7f0a005f;
        public static final int action_personFragment_to_examsSelectFragment = 0x7f0a0060;
        public static final int action_personFragment_to_fragmentBook = 0x7f0a0061;
        public static final int action_personFragment_to_fragmentMyShelf = 0x7f0a0062;
        public static final int action_personFragment_to_gptChatFragment = 0x7f0a0063;
        public static final int action_personFragment_to_intervalMainFragment = 0x7f0a0064;
        public static final int action_personFragment_to_mailFragment = 0x7f0a0065;
        public static final int action_personFragment_to_specialEventFragment = 0x7f0a0066;
        public static final int action_resetPasswordFragment_to_sendMessageForResetPasswordSuccesFragment = 0x7f0a0067;
        public static final int action_welcomeEncounterFragment2_to_encounterNameFragment = 0x7f0a0069;
        public static final int action_zone = 0x7f0a006a;
        public static final int activityTitleNewsTv = 0x7f0a006c;
        public static final int addFiles = 0x7f0a006f;
        public static final int addMyWordButton = 0x7f0a0070;
        public static final int addNewWord = 0x7f0a0071;
        public static final int addTranslateAction = 0x7f0a0072;
        public static final int addWordButton = 0x7f0a0073;
        public static final int adventuresRV = 0x7f0a0078;
        public static final int allGroups = 0x7f0a007e;
        public static final int answer = 0x7f0a0084;
        public static final int appbar = 0x7f0a0087;
        public static final int autoCompleteCity = 0x7f0a008d;
        public static final int avatar = 0x7f0a0090;
        public static final int avatarIV = 0x7f0a0091;
        public static final int avatarImageView = 0x7f0a0092;
        public static final int backAction = 0x7f0a0093;
        public static final int back_btn = 0x7f0a0094;
        public static final int bodyNewsTv = 0x7f0a009b;
        public static final int bookImg = 0x7f0a009c;
        public static final int bookNameTv = 0x7f0a009d;
        public static final int bookScrollView = 0x7f0a009e;
        public static final int bookTabLayout = 0x7f0a009f;
        public static final int book_cover = 0x7f0a00a0;
        public static final int book_feedback_item = 0x7f0a00a1;
        public static final int book_name = 0x7f0a00a2;
        public static final int book_recycleView = 0x7f0a00a3;
        public static final int books_a1 = 0x7f0a00a4;
        public static final int books_a1_plus = 0x7f0a00a5;
        public static final int books_a2 = 0x7f0a00a6;
        public static final int books_b1 = 0x7f0a00a7;
        public static final int books_b2 = 0x7f0a00a8;
        public static final int books_c1 = 0x7f0a00a9;
        public static final int books_library_from_selected_level_navigation = 0x7f0a00aa;
        public static final int books_principianti = 0x7f0a00ab;
        public static final int bottomNavMenu = 0x7f0a00ad;
        public static final int btnGetTest = 0x7f0a00bb;
        public static final int btnSend = 0x7f0a00bc;
        public static final int buttonBackError = 0x7f0a00bd;
        public static final int buttonBackNotPremium = 0x7f0a00be;
        public static final int buttonBackNotSupportCountry = 0x7f0a00bf;
        public static final int button_first = 0x7f0a00c1;
        public static final int button_second = 0x7f0a00c2;
        public static final int calendarFragment = 0x7f0a00c4;
        public static final int calendarRV = 0x7f0a00c5;
        public static final int calendarViewPage = 0x7f0a00c6;
        public static final int cameraBtn = 0x7f0a00c8;
        public static final int cancelButton = 0x7f0a00c9;
        public static final int cancel_button = 0x7f0a00cb;
        public static final int cancle = 0x7f0a00cc;
        public static final int cancle_request = 0x7f0a00cd;
        public static final int card_container = 0x7f0a00ce;
        public static final int card_root = 0x7f0a00cf;
        public static final int changeEmail = 0x7f0a00da;
        public static final int changePsw = 0x7f0a00db;
        public static final int changeWorkMailRegionCheckbox = 0x7f0a00dc;
        public static final int chat = 0x7f0a00dd;
        public static final int chatGpt = 0x7f0a00de;
        public static final int chatGptFirstTv = 0x7f0a00df;
        public static final int chatGptSecondTv = 0x7f0a00e0;
        public static final int chatGroupButton = 0x7f0a00e1;
        public static final int chat_book = 0x7f0a00e2;
        public static final int checkBox = 0x7f0a00e3;
        public static final int checkBoxPolitical = 0x7f0a00e4;
        public static final int checkButton = 0x7f0a00e5;
        public static final int city = 0x7f0a00ea;
        public static final int cityTv = 0x7f0a00eb;
        public static final int cl = 0x7f0a00ec;
        public static final int closeBtn = 0x7f0a00f1;
        public static final int closeExam = 0x7f0a00f2;
        public static final int connect_to_event = 0x7f0a00f7;
        public static final int constraintLayout2 = 0x7f0a00fa;
        public static final int contentIsNotPolezniyCheckbox = 0x7f0a00fd;
        public static final int contentRv = 0x7f0a00ff;
        public static final int continueBtn = 0x7f0a0101;
        public static final int continueButton = 0x7f0a0102;
        public static final int continue_button = 0x7f0a0103;
        public static final int controll_book_layout = 0x7f0a0105;
        public static final int courseFragment = 0x7f0a010b;
        public static final int course_words = 0x7f0a010c;
        public static final int coverEvent = 0x7f0a010e;
        public static final int coverImg = 0x7f0a010f;
        public static final int currentEmail = 0x7f0a0111;
        public static final int custom_toast_message = 0x7f0a0115;
        public static final int dateEnd = 0x7f0a011c;
        public static final int dateEndMsc = 0x7f0a011d;
        public static final int dateStart = 0x7f0a011e;
        public static final int dateStartMsc = 0x7f0a011f;
        public static final int date_publish = 0x7f0a0121;
        public static final int deleteButton = 0x7f0a0126;
        public static final int deleteWord = 0x7f0a0127;
        public static final int description = 0x7f0a012a;
        public static final int descriptionBookTv = 0x7f0a012b;
        public static final int descriptionEditText = 0x7f0a012c;
        public static final int descriptionTv = 0x7f0a012d;
        public static final int destroy_account = 0x7f0a0133;
        public static final int developSettingButton = 0x7f0a0134;
        public static final int dictionaryButton = 0x7f0a0136;
        public static final int dictionaryFragment = 0x7f0a0137;
        public static final int dictionaryPageFragment = 0x7f0a0138;
        public static final int dontUseServiceCheckbox = 0x7f0a0140;
        public static final int door_brand_accent = 0x7f0a0141;
        public static final int downloadBtn = 0x7f0a0142;
        public static final int downloadProgressBar = 0x7f0a0143;
        public static final int downloadProgressLayout = 0x7f0a0144;
        public static final int downloadProgressTv = 0x7f0a0145;
        public static final int editTextConfirmPassword = 0x7f0a0154;
        public static final int editTextEmail = 0x7f0a0155;
        public static final int editTextPassword = 0x7f0a0156;
        public static final int editWord = 0x7f0a0157;
        public static final int editWordSpace = 0x7f0a0158;
        public static final int edit_feedback = 0x7f0a0159;
        public static final int email_layout = 0x7f0a015c;
        public static final int emptyCourses = 0x7f0a015e;
        public static final int emptyFragment = 0x7f0a015f;
        public static final int emptyMyWord = 0x7f0a0160;
        public static final int emptyWordView = 0x7f0a0161;
        public static final int emptyWords = 0x7f0a0162;
        public static final int encounterAvatarFragment = 0x7f0a0163;
        public static final int encounterCityFragment = 0x7f0a0164;
        public static final int encounterNameFragment = 0x7f0a0165;
        public static final int encounterTestFragment = 0x7f0a0166;
        public static final int encounter_nav = 0x7f0a0167;
        public static final int end = 0x7f0a0168;
        public static final int errorAuthFragment = 0x7f0a016d;
        public static final int errorMessage = 0x7f0a016e;
        public static final int errorMessageTv = 0x7f0a016f;
        public static final int errorTv = 0x7f0a0170;
        public static final int errorView = 0x7f0a0171;
        public static final int etMessage = 0x7f0a0172;
        public static final int eventsNoExsistTv = 0x7f0a0173;
        public static final int examBodyView = 0x7f0a0174;
        public static final int exit = 0x7f0a0175;
        public static final int exitBtn = 0x7f0a0176;
        public static final int favorite_btn = 0x7f0a017b;
        public static final int feedbackRV = 0x7f0a017c;
        public static final int finishExamLayout = 0x7f0a0181;
        public static final int finishView = 0x7f0a0182;
        public static final int forgotten_button = 0x7f0a018d;
        public static final int fragmentBook = 0x7f0a018e;
        public static final int fragmentContainer = 0x7f0a018f;
        public static final int fragmentContainerView = 0x7f0a0190;
        public static final int fragmentEncounterContainerView = 0x7f0a0191;
        public static final int fragmentMyShelf = 0x7f0a0192;
        public static final int galleryBtn = 0x7f0a0196;
        public static final int go_to_login_tv = 0x7f0a019a;
        public static final int go_to_register_tv = 0x7f0a019b;
        public static final int gptChatFragment = 0x7f0a019d;
        public static final int guideline10 = 0x7f0a01a3;
        public static final int guideline11 = 0x7f0a01a4;
        public static final int guideline2 = 0x7f0a01a5;
        public static final int guideline3 = 0x7f0a01a6;
        public static final int guideline4 = 0x7f0a01a7;
        public static final int guideline5 = 0x7f0a01a8;
        public static final int guideline6 = 0x7f0a01a9;
        public static final int guideline7 = 0x7f0a01aa;
        public static final int guideline9 = 0x7f0a01ab;
        public static final int haveReadingButton = 0x7f0a01af;
        public static final int helpButton = 0x7f0a01b1;
        public static final int hightPriceCheckbox = 0x7f0a01b3;
        public static final int howDoItButton = 0x7f0a01b9;
        public static final int image = 0x7f0a01c1;
        public static final int imageView2 = 0x7f0a01c3;
        public static final int imageView3 = 0x7f0a01c4;
        public static final int imageView4 = 0x7f0a01c5;
        public static final int imageView5 = 0x7f0a01c6;
        public static final int infoTv = 0x7f0a01d1;
        public static final int info_requset = 0x7f0a01d2;
        public static final int interval = 0x7f0a01d3;
        public static final int intervalLearningFragment = 0x7f0a01d4;
        public static final int intervalMainFragment = 0x7f0a01d5;
        public static final int intervalRepeatedFragment = 0x7f0a01d6;
        public static final int isPremium = 0x7f0a01d9;
        public static final int ivBotIcon = 0x7f0a01dd;
        public static final int layout = 0x7f0a01e1;
        public static final int level = 0x7f0a01ea;
        public static final int levelFinishExamTv = 0x7f0a01eb;
        public static final int levelTv = 0x7f0a01ec;
        public static final int libraryFragment = 0x7f0a01ed;
        public static final int lichniyeObstoyatelstvaCheckbox = 0x7f0a01ee;
        public static final int lineView = 0x7f0a01f2;
        public static final int linearLayout = 0x7f0a01f4;
        public static final int linearLayout2 = 0x7f0a01f5;
        public static final int linearLayout3 = 0x7f0a01f6;
        public static final int linearLayout4 = 0x7f0a01f7;
        public static final int linearLayout5 = 0x7f0a01f8;
        public static final int linearLayout6 = 0x7f0a01f9;
        public static final int linearLayout7 = 0x7f0a01fa;
        public static final int linearLayout8 = 0x7f0a01fb;
        public static final int listAdentures = 0x7f0a01fc;
        public static final int listEventsEmpty = 0x7f0a01fd;
        public static final int listTestFragment = 0x7f0a01ff;
        public static final int ll_library = 0x7f0a0201;
        public static final int loading = 0x7f0a0202;
        public static final int loadingLayout = 0x7f0a0203;
        public static final int loadingSave = 0x7f0a0204;
        public static final int loadingYandexTranslate = 0x7f0a0205;
        public static final int logInFragment = 0x7f0a0207;
        public static final int login_layout = 0x7f0a0208;
        public static final int mailBtn = 0x7f0a020b;
        public static final int mailFragment = 0x7f0a020c;
        public static final int main = 0x7f0a020d;
        public static final int main_button = 0x7f0a020e;
        public static final int main_constraint_layout = 0x7f0a020f;
        public static final int main_drawer_layout = 0x7f0a0210;
        public static final int message = 0x7f0a022d;
        public static final int messageTv = 0x7f0a022e;
        public static final int migrateOtherServiceCheckbox = 0x7f0a0230;
        public static final int month_name = 0x7f0a0233;
        public static final int myLibraryBook = 0x7f0a0252;
        public static final int my_dictionary = 0x7f0a0253;
        public static final int my_shelf = 0x7f0a0254;
        public static final int nameBook = 0x7f0a0256;
        public static final int nameEditText = 0x7f0a0257;
        public static final int nameTest = 0x7f0a0258;
        public static final int nameTv = 0x7f0a0259;
        public static final int nameUser = 0x7f0a025a;
        public static final int nav_graph = 0x7f0a025c;
        public static final int nav_host_fragment_content_change_pass = 0x7f0a025e;
        public static final int nav_menu = 0x7f0a025f;
        public static final int nav_menu_tv = 0x7f0a0260;
        public static final int navigation = 0x7f0a0261;
        public static final int negative_button = 0x7f0a0269;
        public static final int newPass = 0x7f0a026d;
        public static final int newWordDetailsFragment = 0x7f0a026e;
        public static final int newsLayout = 0x7f0a026f;
        public static final int newsRv = 0x7f0a0270;
        public static final int newsRvItem = 0x7f0a0271;
        public static final int nextBtn = 0x7f0a0272;
        public static final int nextWordTv = 0x7f0a0273;
        public static final int next_word = 0x7f0a0274;
        public static final int noFeedbacksLabel = 0x7f0a0275;
        public static final int notHaveNeededFunctionsCheckbox = 0x7f0a027b;
        public static final int notPremium = 0x7f0a027c;
        public static final int notSupportCountry = 0x7f0a027d;
        public static final int notTest = 0x7f0a027e;
        public static final int not_feedback = 0x7f0a027f;
        public static final int notificationNewNews = 0x7f0a0280;
        public static final int notificationStartLearn = 0x7f0a0281;
        public static final int notificationStartSpecialEvent = 0x7f0a0282;
        public static final int oldPass = 0x7f0a0287;
        public static final int onlyTvBook = 0x7f0a028a;
        public static final int only_my = 0x7f0a028b;
        public static final int openBtn = 0x7f0a028c;
        public static final int open_login_btn = 0x7f0a028d;
        public static final int open_sing_up_btn = 0x7f0a029c;
        public static final int otherCheckbox = 0x7f0a029d;
        public static final int otherError = 0x7f0a029e;
        public static final int otherMessageEditText = 0x7f0a029f;
        public static final int panel_controll = 0x7f0a02a4;
        public static final int passwordTv = 0x7f0a02aa;
        public static final int password_layout = 0x7f0a02ab;
        public static final int password_repeat_layout = 0x7f0a02ac;
        public static final int personFragment = 0x7f0a02b2;
        public static final int personView = 0x7f0a02b3;
        public static final int phone_number = 0x7f0a02b4;
        public static final int phone_number_tv = 0x7f0a02b5;
        public static final int politicFragment = 0x7f0a02b7;
        public static final int politicalTv = 0x7f0a02b8;
        public static final int positive_button = 0x7f0a02ba;
        public static final int priorityIcon = 0x7f0a02bd;
        public static final int questionsLinearLayout = 0x7f0a02c0;
        public static final int questionsLinearLayoutFinish = 0x7f0a02c1;
        public static final int readNowButton = 0x7f0a02c5;
        public static final int readNowFragment = 0x7f0a02c6;
        public static final int readNowMenu = 0x7f0a02c7;
        public static final int readNowMenu_tv = 0x7f0a02c8;
        public static final int redownloadBtn = 0x7f0a02ca;
        public static final int refreshLayout = 0x7f0a02cb;
        public static final int repeatNewPass = 0x7f0a02cc;
        public static final int request_controller_layout = 0x7f0a02ce;
        public static final int resetPasswordFragment = 0x7f0a02cf;
        public static final int reset_password_btn = 0x7f0a02d0;
        public static final int reset_today = 0x7f0a02d1;
        public static final int rest_text_name_exam_tv = 0x7f0a02d2;
        public static final int rouleScrollView = 0x7f0a02dd;
        public static final int rouleTv = 0x7f0a02de;
        public static final int rv = 0x7f0a02e2;
        public static final int rvChat = 0x7f0a02e3;
        public static final int save = 0x7f0a02e4;
        public static final int saveButton = 0x7f0a02e5;
        public static final int scrollView = 0x7f0a02ef;
        public static final int scrollView2 = 0x7f0a02f0;
        public static final int scrollViewExam = 0x7f0a02f1;
        public static final int scrollViewExamFinish = 0x7f0a02f2;
        public static final int selectButton = 0x7f0a02ff;
        public static final int selectedDay = 0x7f0a0302;
        public static final int sendButton = 0x7f0a0304;
        public static final int sendMessage = 0x7f0a0305;
        public static final int sendMessageForResetPasswordSuccesFragment = 0x7f0a0306;
        public static final int send_feedback = 0x7f0a0307;
        public static final int send_feedback_btn = 0x7f0a0308;
        public static final int send_feedback_layout = 0x7f0a0309;
        public static final int send_request = 0x7f0a030a;
        public static final int send_request_layout = 0x7f0a030b;
        public static final int setFavoriteTvBtn = 0x7f0a030c;
        public static final int setNewPasswordFragment = 0x7f0a030d;
        public static final int settings = 0x7f0a030e;
        public static final int shakeToException = 0x7f0a030f;
        public static final int shimmerPersonView = 0x7f0a0312;
        public static final int show_button = 0x7f0a0317;
        public static final int simple_web_game = 0x7f0a0318;
        public static final int singUpFragment = 0x7f0a031a;
        public static final int specialEventFragment = 0x7f0a0327;
        public static final int stackCoursesView = 0x7f0a0333;
        public static final int star1 = 0x7f0a0335;
        public static final int star2 = 0x7f0a0336;
        public static final int star3 = 0x7f0a0337;
        public static final int star4 = 0x7f0a0338;
        public static final int star5 = 0x7f0a0339;
        public static final int star_rating = 0x7f0a033a;
        public static final int start = 0x7f0a033b;
        public static final int startCameraBtn = 0x7f0a033c;
        public static final int startExam = 0x7f0a033d;
        public static final int startIntervalLearnedButton = 0x7f0a033f;
        public static final int startIntervalLearning = 0x7f0a0340;
        public static final int startResetBtn = 0x7f0a0341;
        public static final int startTest = 0x7f0a0342;
        public static final int startTestFirstTv = 0x7f0a0343;
        public static final int startTestSecondTv = 0x7f0a0344;
        public static final int start_application_layout = 0x7f0a0347;
        public static final int submit = 0x7f0a0351;
        public static final int subscribe = 0x7f0a0353;
        public static final int support_btn = 0x7f0a0355;
        public static final int telegram_nick = 0x7f0a0364;
        public static final int telegram_nick_tv = 0x7f0a0365;
        public static final int testInfoView = 0x7f0a0366;
        public static final int testsScrollView = 0x7f0a0367;
        public static final int textView = 0x7f0a036f;
        public static final int textView1 = 0x7f0a0370;
        public static final int textView10 = 0x7f0a0371;
        public static final int textView11 = 0x7f0a0372;
        public static final int textView12 = 0x7f0a0373;
        public static final int textView13 = 0x7f0a0374;
        public static final int textView14 = 0x7f0a0375;
        public static final int textView15 = 0x7f0a0376;
        public static final int textView16 = 0x7f0a0377;
        public static final int textView17 = 0x7f0a0378;
        public static final int textView18 = 0x7f0a0379;
        public static final int textView19 = 0x7f0a037a;
        public static final int textView2 = 0x7f0a037b;
        public static final int textView20 = 0x7f0a037c;
        public static final int textView21 = 0x7f0a037d;
        public static final int textView22 = 0x7f0a037e;
        public static final int textView23 = 0x7f0a037f;
        public static final int textView24 = 0x7f0a0380;
        public static final int textView25 = 0x7f0a0381;
        public static final int textView3 = 0x7f0a0382;
        public static final int textView4 = 0x7f0a0383;
        public static final int textView5 = 0x7f0a0384;
        public static final int textView6 = 0x7f0a0385;
        public static final int textView7 = 0x7f0a0386;
        public static final int textView8 = 0x7f0a0387;
        public static final int textView9 = 0x7f0a0388;
        public static final int textViewName = 0x7f0a0389;
        public static final int textview_first = 0x7f0a0396;
        public static final int textview_second = 0x7f0a0397;
        public static final int thumbnail = 0x7f0a0398;
        public static final int timeEnd = 0x7f0a039b;
        public static final int timeEndMsc = 0x7f0a039c;
        public static final int timeInfo = 0x7f0a039d;
        public static final int timeSpinner = 0x7f0a039e;
        public static final int timeStart = 0x7f0a039f;
        public static final int timeStartMSC = 0x7f0a03a0;
        public static final int timeStartMsc = 0x7f0a03a1;
        public static final int timerTv = 0x7f0a03a2;
        public static final int title = 0x7f0a03a3;
        public static final int titleNewsTv = 0x7f0a03a5;
        public static final int tooHardUseServiceCheckbox = 0x7f0a03a8;
        public static final int tooMoreNotificationsCheckbox = 0x7f0a03a9;
        public static final int toolbar = 0x7f0a03aa;
        public static final int transcriptionEditText = 0x7f0a03b0;
        public static final int transcriptionTv = 0x7f0a03b1;
        public static final int transcriptionView = 0x7f0a03b2;
        public static final int transcription_label = 0x7f0a03b3;
        public static final int translateList = 0x7f0a03bb;
        public static final int translateWithYaTranslate = 0x7f0a03bc;
        public static final int translationEditText = 0x7f0a03bd;
        public static final int translation_stack = 0x7f0a03be;
        public static final int trubelsWithLogInOrPaymentCheckbox = 0x7f0a03c0;
        public static final int tv1 = 0x7f0a03c1;
        public static final int tv5 = 0x7f0a03c2;
        public static final int tvBookAndName = 0x7f0a03c3;
        public static final int tvEmail = 0x7f0a03c4;
        public static final int tvError = 0x7f0a03c5;
        public static final int tvMessage = 0x7f0a03c6;
        public static final int tvName = 0x7f0a03c7;
        public static final int tv_empty_library = 0x7f0a03c8;
        public static final int unsubscribe = 0x7f0a03cf;
        public static final int uppercase_letter_name_exam_tv = 0x7f0a03d1;
        public static final int userAvatar = 0x7f0a03d3;
        public static final int userFeedBack = 0x7f0a03d4;
        public static final int userName = 0x7f0a03d5;
        public static final int userTranslate = 0x7f0a03d6;
        public static final int userTranslateView = 0x7f0a03d7;
        public static final int vecto2 = 0x7f0a03d8;
        public static final int vector = 0x7f0a03d9;
        public static final int vector1 = 0x7f0a03da;
        public static final int vectorFinishBottom = 0x7f0a03db;
        public static final int vectorFinishTop = 0x7f0a03dc;
        public static final int vectorWelcomeBottom = 0x7f0a03dd;
        public static final int vectorWelcomeTop = 0x7f0a03de;
        public static final int vector_1 = 0x7f0a03df;
        public static final int vector_2 = 0x7f0a03e0;
        public static final int veryMoreBugsCheckbox = 0x7f0a03e3;
        public static final int video = 0x7f0a03e4;
        public static final int view = 0x7f0a03e5;
        public static final int view2 = 0x7f0a03e6;
        public static final int view3 = 0x7f0a03e7;
        public static final int view4 = 0x7f0a03e8;
        public static final int viewPager = 0x7f0a03e9;
        public static final int webNews = 0x7f0a03f3;
        public static final int webView = 0x7f0a03f4;
        public static final int welcomeEncounterFragment2 = 0x7f0a03f5;
        public static final int word = 0x7f0a03fb;
        public static final int wordDetailsFragment = 0x7f0a03fc;
        public static final int wordEditText = 0x7f0a03fd;
        public static final int wordSpace = 0x7f0a03fe;
        public static final int wordText = 0x7f0a03ff;
        public static final int wordTv = 0x7f0a0400;
        public static final int wordView = 0x7f0a0401;
        public static final int word_label = 0x7f0a0402;
        public static final int wordsButton = 0x7f0a0403;
        public static final int wordsRV = 0x7f0a0404;
        public static final int workBookButton = 0x7f0a0405;
        public static final int work_copybook = 0x7f0a0406;
        public static final int descriptionSoft = 0x7f0a0407;
        public static final int downloadLayout = 0x7f0a0408;
        public static final int guideline12 = 0x7f0a0409;
        public static final int installBtn = 0x7f0a040a;
        public static final int scrollView3 = 0x7f0a040b;

        private id() {}
    }

    public static final class layout {

        public static final int activity_auth = 0x7f0d001c;
        public static final int activity_book_detail = 0x7f0d001d;
        public static final int activity_change_pass = 0x7f0d001e;
        public static final int activity_connection_test = 0x7f0d001f;
        public static final int activity_encounter = 0x7f0d0020;
        public static final int activity_event = 0x7f0d0021;
        public static final int activity_exam = 0x7f0d0022;
        public static final int activity_feedback_after_destroy_account = 0x7f0d0023;
        public static final int activity_interval_repetition = 0x7f0d0024;
        public static final int activity_main = 0x7f0d0025;
        public static final int activity_send_exception = 0x7f0d0026;
        public static final int activity_settings = 0x7f0d0027;
        public static final int activity_start_destroy_account = 0x7f0d0028;
        public static final int book_feedback_item = 0x7f0d002a;
        public static final int book_recyclerview_item = 0x7f0d002b;
        public static final int conent_item = 0x7f0d002f;
        public static final int content_change_pass = 0x7f0d0030;
        public static final int custom_toast = 0x7f0d0032;
        public static final int feedback_sender_window = 0x7f0d0042;
        public static final int fragment_auth_login = 0x7f0d0043;
        public static final int fragment_auth_reset_password = 0x7f0d0044;
        public static final int fragment_auth_send_message_for_reset_password_succes = 0x7f0d0045;
        public static final int fragment_auth_set_new_password = 0x7f0d0046;
        public static final int fragment_auth_singup = 0x7f0d0047;
        public static final int fragment_book = 0x7f0d0048;
        public static final int fragment_book_details = 0x7f0d0049;
        public static final int fragment_book_feedbacks = 0x7f0d004a;
        public static final int fragment_calendar = 0x7f0d004b;
        public static final int fragment_calendar_page = 0x7f0d004c;
        public static final int fragment_course = 0x7f0d004d;
        public static final int fragment_dictionary = 0x7f0d004e;
        public static final int fragment_dictionary_page = 0x7f0d004f;
        public static final int fragment_empty = 0x7f0d0050;
        public static final int fragment_encounter_avatar = 0x7f0d0051;
        public static final int fragment_encounter_city = 0x7f0d0052;
        public static final int fragment_encounter_name = 0x7f0d0053;
        public static final int fragment_encounter_test = 0x7f0d0054;
        public static final int fragment_encounter_welcome = 0x7f0d0055;
        public static final int fragment_error_auth = 0x7f0d0056;
        public static final int fragment_first = 0x7f0d0057;
        public static final int fragment_gpt_chat = 0x7f0d0058;
        public static final int fragment_interval_learning = 0x7f0d0059;
        public static final int fragment_interval_main = 0x7f0d005a;
        public static final int fragment_interval_repeated = 0x7f0d005b;
        public static final int fragment_library = 0x7f0d005c;
        public static final int fragment_list_tests = 0x7f0d005d;
        public static final int fragment_mail = 0x7f0d005e;
        public static final int fragment_my_shelf = 0x7f0d005f;
        public static final int fragment_new_word_details_fragmeny = 0x7f0d0060;
        public static final int fragment_person = 0x7f0d0061;
        public static final int fragment_politic = 0x7f0d0062;
        public static final int fragment_read_now = 0x7f0d0063;
        public static final int fragment_read_now_page = 0x7f0d0064;
        public static final int fragment_second = 0x7f0d0065;
        public static final int fragment_special_event = 0x7f0d0066;
        public static final int fragment_word_details = 0x7f0d0067;
        public static final int item_message_bot = 0x7f0d0068;
        public static final int item_message_user = 0x7f0d0069;
        public static final int layout_test_item = 0x7f0d006a;
        public static final int new_word_alert_dialog = 0x7f0d009e;
        public static final int news_recyclerview_item = 0x7f0d009f;
        public static final int person_item = 0x7f0d00af;
        public static final int person_item_placeholder = 0x7f0d00b0;
        public static final int popup_avatar_layout = 0x7f0d00b1;
        public static final int view_interval_learned_card = 0x7f0d00bf;
        public static final int view_interval_repited_card = 0x7f0d00c0;
        public static final int word_item = 0x7f0d00c1;
        public static final int activity_update = 0x7f0d00c2;
        public static final int activity_user_settings = 0x7f0d00c3;

        private layout() {}
    }

    public static final class menu {

        public static final int sidemenu = 0x7f0f0000;

        private menu() {}
    }

    public static final class navigation {

        public static final int authentication_navigation = 0x7f100000;
        public static final int books_library_from_selected_level_navigation = 0x7f100001;
        public static final int encounter_nav = 0x7f100002;
        public static final int nav_graph = 0x7f100003;

        private navigation() {}
    }

    public static final class string {

        public static final int app_name = 0x7f13001c;
        public static final int calendar_fragment_title = 0x7f130024;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f130029;
        public static final int course_fragment_title = 0x7f13003d;
        public static final int dictionary_fragment_title = 0x7f13003f;
        public static final int first_fragment_label = 0x7f130049;
        public static final int gcm_defaultSenderId = 0x7f13004a;
        public static final int google_api_key = 0x7f13004b;
        public static final int google_app_id = 0x7f13004c;
        public static final int google_crash_reporting_api_key = 0x7f13004d;
        public static final int google_storage_bucket = 0x7f13004e;
        public static final int hello_blank_fragment = 0x7f13004f;
        public static final int library_fragment_title = 0x7f130053;
        public static final int lorem_ipsum = 0x7f130054;
        public static final int my_available_fragment_title = 0x7f1300b9;
        public static final int my_favorite_books_fragment_title = 0x7f1300ba;
        public static final int my_shelf_fragment_title = 0x7f1300bb;
        public static final int next = 0x7f1300be;
        public static final int person_fragment_title = 0x7f1300c4;
        public static final int previous = 0x7f1300c6;
        public static final int project_id = 0x7f1300c7;
        public static final int second_fragment_label = 0x7f1300cc;
        public static final int test_fragment_title = 0x7f1300d0;

        private string() {}
    }

    public static final class style {

        public static final int AuthButtonStyle = 0x7f14000b;
        public static final int AuthenticationButton = 0x7f14000c;
        public static final int Base_Theme_Lettore = 0x7f14005b;
        public static final int DefaultTextStyle = 0x7f14012c;
        public static final int LoadingLayout = 0x7f14012d;
        public static final int RadioButtonAsButtonStyle = 0x7f140150;
        public static final int Theme_App_SplashScreen = 0x7f14021d;
        public static final int Theme_Lettore = 0x7f14023a;
        public static final int ToolbarTitleAppearance = 0x7f1402fa;

        private style() {}
    }

    public static final class xml {

        public static final int activity_new_auth_scene = 0x7f160000;
        public static final int backup_rules = 0x7f160001;
        public static final int data_extraction_rules = 0x7f160002;
        public static final int file_paths = 0x7f160003;

        private xml() {}
    }

}
