/*
 * Holds the app's shared constants: relative server paths meant to follow the base address in
 * urlAddr, as MailFragment does when it builds its upload URL, a list of learner levels with a
 * lookup by number, and two plain strings. Every field except urlAddr is final. urlAddr can be
 * reassigned at runtime, so any URL built after an assignment uses the new base. The level list
 * here must stay in the same order as the one in UsersParams, because both map the same numbers to
 * names.
 */
package com.zenvivan.lettore.Const;

public class LettoreConst {

    public static final String LOG = "Lettore-LOG";
    public static final String VERSION = "0.0.4";

    public static final String getCoursesName = "api/courses/get_courses_name_id";
    public static final String getInfoUpdate = "softs/get_info";
    public static final String downloadUpdate = "softs/api_download";

    /**
     * Two-element arrays such as this one hold a path split around a segment the caller supplies:
     * the first part ends in a slash and the second begins with one, so the supplied segment goes
     * between them when the full path is assembled.
     */
    public static final String[] checkResetPassPath = {"passwords/","/start_api_reset"};
    public static final String[] setNewPassPath = {"passwords/","/reset_api"};
    public static final String resetPassPath = "passwords/forgot";
    public static final String logInPath = "api/authentication/singIn";
    public static final String signUpPath = "api/authentication/singUp";
    public static final String checkAuth = "api/user/check";
    public static final String requestForAddCourse = "api/courses/request_for_add_course";
    public static final String setDeviceToken = "api/device_tokens/set";

    public static final String getInfoPath = "api/users/get_info";
    public static final String getSpecificInfoPath = "api/users/get_specific_info";
    public static final String setBaseInfoPath = "api/users/set_base_info";
    public static final String setSpecificInfoPath = "api/users/set_specific_info";
    public static final String getCourseInfo = "api/courses";
    public static final String getMyCoursesId = "/api/users/get_my_courses_id";
    public static final String setAvatarPath = "api/users/update_avatar";
    public static final String getAvatarPath = "api/users/get_avatar";
    public static final String sendFeedbackAfterDestroy = "api/users/feedback_after_delete";

    /**
     * getDictionary and getMyDictionary hold identical text but are separate constants, so editing
     * one leaves the other endpoint's path unchanged.
     */
    public static final String getDictionary = "api/words";
    public static final String getMyDictionary = "api/words";
    public static final String createWordByUser = "api/words/create_by_user";
    public static final String getTranslateWithYa = "api/words/translate_word";
    public static final String deleteWordByUser = "api/words/delete_by_user";
    public static final String getWordsForLearning = "api/words/get_words_for_learning";
    public static final String getGroupedWords = "api/words/get_grouped_words";

    public static final String[] addWordInIncludeInterval = {"api/words/", "/includeInterval"};
    public static final String getMyDictionaryForRepites = "api/words/words_for_repites";
    public static final String setAnswerIncludeInterval = "api/words/set_answer_include_interval";
    public static final String setIncludeOnIntervalRepetition_word = "api/words/set_include_on_interval_repetition_word";
    public static final String getWordsFromCourses = "api/words/get_words_from_courses";
    public static final String getAllNews = "api/news/get_news";
    public static final String getAllAdventures = "api/adventures/get_all_adventures";
    public static final String getCurentAdventures = "api/adventures/get_current_adventures";
    public static final String subscribeSpecialEvent = "api/adventures/subscribe_special_event";
    public static final String unsubscribeSpecialEvent = "api/adventures/unsubscribe_special_event";
    public static final String canChangeEmail = "api/users/can_change_email";
    public static final String changePassword = "api/users/change_password";
    public static final String whantToChangeGroupStatus = "api/courses/status_joined_to_course";
    public static final String cancelRequestForJoinedToCourse = "api/courses/cancle_request_for_joined_to_course";
    public static final String checkPolitical = "api/politics";
    public static final String checkUserPolitical = "api/politics/user";
    public static final String acceptUserPolitic = "api/politics/accept";
    public static final String chatGptGetHistory = "api/chat/history";
    public static final String chatGptCreate = "api/chat";
    public static final String checkSupportAi = "api/ai_chat/check_support";
    public static final String destroyUserAccaunt = "api/users/destroy_me";
    public static final String getAllBooksCover = "api/books/get_avatars";
    public static final String getSoloBooks = "api/books/get_solo_book";

    /**
     * для скачивания книг: первый параметр перед book(который с url)
     * второй параметр после book(который с url)
     * сам book генерим сами
     */
    public static final String[] downloadBook = {"api/books/", "/download_book"};
    public static final String getAllBooks = "api/books";
    public static final String getBookFeedback = "api/books/get_feedback_book";
    public static final String[] deleteBookFeedback = {"api/books/", "/delete_feedback"};
    public static final String setFavoriteBook = "api/books/set_favorite_book";

    public static final String sendBookFeedback = "api/books/create_feedback";
    public static final String[] updateBookFeedback = {"api/books/", "/update_feedback"};
    public static final String examIndex = "api/exam";
    public static final String getTest = "api/exam/get_test";
    public static final String sendTest = "api/exam/send_test";
    public static final String sendTestForId = "api/exam/send_test_for_id";
    public static final String getTestForId = "api/exam/get_test_id";

    /**
     * Base address that the relative paths are appended to; it ends in a slash because those paths
     * start without one. It is not final, so reassigning it changes the target of every URL built
     * afterwards.
     */
    public static String urlAddr = "http://192.168.0.12:3000/";

    /**
     * Level names in ascending order, where the array index is the level's number; UsersParams
     * keeps an identical list, and the two must stay in step or the same number would name
     * different levels.
     */
    private static String[] levels = {"principianti", "A1", "A1+" , "A2", "B1", "B2", "C1"};
    /**
     * -1 means no level and returns an empty string; 0 to 6 index the list, so 2 returns "A1+".
     * Any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getLevelByInt(int i){
        return i == -1 ? "" : levels[i];
    }

}
