package androidx.navigation.common;

public final class R
{

    /**
     * The private constructor.
     */
    private R ()
    {
    }

    public static final class attr
    {

        public static final int action = 2130968578;
        public static final int argType = 2130968639;
        public static final int destination = 2130968974;
        public static final int enterAnim = 2130969029;
        public static final int exitAnim = 2130969040;
        public static final int launchSingleTop = 2130969228;
        public static final int mimeType = 2130969401;
        public static final int nullable = 2130969470;
        public static final int popEnterAnim = 2130969515;
        public static final int popExitAnim = 2130969516;
        public static final int popUpTo = 2130969517;
        public static final int popUpToInclusive = 2130969518;
        public static final int popUpToSaveState = 2130969519;
        public static final int restoreState = 2130969559;
        public static final int route = 2130969565;
        public static final int startDestination = 2130969641;
        public static final int uri = 2130969876;

        /**
         * The private constructor.
         */
        private attr ()
        {
        }
    }

    public static final class styleable
    {

        public static final int[] NavAction;
        public static final int NavAction_android_id;
        public static final int NavAction_destination;
        public static final int NavAction_enterAnim;
        public static final int NavAction_exitAnim;
        public static final int NavAction_launchSingleTop;
        public static final int NavAction_popEnterAnim;
        public static final int NavAction_popExitAnim;
        public static final int NavAction_popUpTo;
        public static final int NavAction_popUpToInclusive;
        public static final int NavAction_popUpToSaveState;
        public static final int NavAction_restoreState;
        public static final int[] NavArgument;
        public static final int NavArgument_android_defaultValue;
        public static final int NavArgument_android_name;
        public static final int NavArgument_argType;
        public static final int NavArgument_nullable;
        public static final int[] NavDeepLink;
        public static final int NavDeepLink_action;
        public static final int NavDeepLink_android_autoVerify = 0;
        public static final int NavDeepLink_mimeType;
        public static final int NavDeepLink_uri;
        public static final int[] NavGraphNavigator;
        public static final int NavGraphNavigator_startDestination;
        public static final int[] Navigator;
        public static final int Navigator_android_id;
        public static final int Navigator_android_label;
        public static final int Navigator_route;

        static
        {
            NavAction_android_id = 0x00000000;
            NavAction_destination = 0x00000001;
            NavAction_enterAnim = 0x00000002;
            NavAction_exitAnim = 0x00000003;
            NavAction_launchSingleTop = 0x00000004;
            NavAction_popEnterAnim = 0x00000005;
            NavAction_popExitAnim = 0x00000006;
            NavAction_popUpTo = 0x00000007;
            NavAction_popUpToInclusive = 0x00000008;
            NavAction_popUpToSaveState = 0x00000009;
            NavAction_restoreState = 0x0000000A;
            NavArgument_android_defaultValue = 0x00000001;
            NavArgument_android_name = 0x00000000;
            NavArgument_argType = 0x00000002;
            NavArgument_nullable = 0x00000003;
            NavDeepLink_action = 0x00000001;
            NavDeepLink_mimeType = 0x00000002;
            NavDeepLink_uri = 0x00000003;
            NavGraphNavigator_startDestination = 0x00000000;
            Navigator_android_id = 0x00000001;
            Navigator_android_label = 0x00000000;
            Navigator_route = 0x00000002;

            NavAction = new int[]
            {
                    16842960, 2130968974, 2130969029, 2130969040, 2130969228,
                    2130969515, 2130969516, 2130969517, 2130969518, 2130969519,
                    2130969559
            };

            NavArgument = new int[]
            {
                    16842755, 16843245, 2130968639, 2130969470
            };

            NavDeepLink = new int[]
            {
                    16844014, 2130968578, 2130969401, 2130969876
            };

            NavGraphNavigator = new int[]
            {
                    2130969641
            };

            Navigator = new int[]
            {
                    16842753, 16842960, 2130969565
            };
        }

        /**
         * The private constructor.
         */
        private styleable ()
        {
        }
    }
}
