/*
 * Holds app-wide settings as public static fields: server endpoints, timing, currency and point
 * rules, colors, ad unit ids, and the string keys and action names used as request parameters and
 * JSON fields. None of the fields is final, so any code can reassign them at run time.
 * HomeVideoViewModel, for example, reads Chat_Base_Url, ChatLoadLimit, GETDATAKEY, chatroomid and
 * the access key pair each time it builds a chat request.
 */
package com.lantavo.earncash.helper;

public class Constant {
    // base url
    public static String Base_Url = "https://quiz-server.example/api.php"; // change this
    /**
     * Chat requests in HomeVideoViewModel are posted here, separately from Base_Url.
     */
    public static String Chat_Base_Url = "https://quiz-server.example/api-chat-v2.php"; // change this
    public static String URL = "https://quiz-server.example/"; // change this

    /**
     * 26 * 1000 = 26000 milliseconds, that is 26 seconds.
     */
    public static int TIMER_MILLI_SECOND = (26 * 1000); // change timer here

    public static String currency = "₹"; // change this
    public static int AMT_WITHDRAWAL = 10;// change this

    //Colors
    public static String[] spincolor = {"#E35450", "#FDCA57",
            "#F6DDA5", "#6FDDEA", "#219CBE", "#13436B"};

    /**
     * Color strings here use hex form with a leading #, the form Android's Color.parseColor
     * accepts.
     */
    public static   String Complete_progresscolor = "#ffffff";


    // Define how many quiz/get question call
    public static String GETDATAKEY = "1";

    /**
     * These are kept as strings so they can go straight into request parameter maps; ChatLoadLimit
     * is sent as the limit of every chat page request.
     */
    public static String ChatLoadLimit = "10";
    public static String Notification_PAGELIMIT = "10";


    /**
     * 62 characters in all: 26 upper-case letters, 10 digits and 26 lower-case letters.
     */
    public static String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" + "abcdefghijklmnopqrstuvwxyz";
    /**
     * For example, 5000 points divided by 1000 give 5 units.
     */
    public static int PAYMENT_DIVIDER = 1000;//-- define here how many points make one unit of currency

    // your app folder name
    public static String profileFolder = "uploads/profile/";

    //variable for save
    public static String UPDATE_FCM = "update_fcm_id";//used when updating the fcm id on the server
    /**
     * The fields from here on are key names and action names, and their values must match what the
     * server expects, so changing one only on the client side breaks that call.
     */
    public static String ID = "id";
    public static String IMAGE = "image";
    public static String PROFILE = "profile";

    // -------------- update profile
    public static String UPLOAD_IMAGE = "upload_profile_image";
    /**
     * UPLOAD_IMAGE_VAL and PROFILEUPDATEVAL are the values paired with the UPLOAD_IMAGE and
     * PROFILEUPDATE action keys.
     */
    public static String UPLOAD_IMAGE_VAL = "1";
    public static String PROFILEUPDATE = "update_profile";
    public static String PROFILEUPDATEVAL = "1";

    public static String DESCRIPTION = "description";
    public static String NAME = "name";
    public static String USERNAME = "username";
    public static String USER_TRACKER = "user_tracker";
    public static String PASSWORD = "password";
    public static String EMAIL = "email";
    public static String FCM = "fcm_id";
    public static String POINTS = "points";
    public static String IPADDR = "ip_address";
    public static String STATUS = "status";
    public static String REFER_STATUS = "refer_status";
    public static String DATEREGI = "date_registered";
    public static String REFER = "refer";
    public static String FRIEND_REFER_CODE = "friends_code";

    public static String GET_MONTHLY_LEADERBOARD = "get_monthly_leaderboard";

    //----------------------Withdrawal------------------
    public static String GET_PAYMENT_REQUEST = "get_payment_requests";
    public static String APIIDValue = "0";


    // ------------------------ Quiz
    public static String GETQUIZ = "get_quizzes";
    public static String GETQUESTION = "get_questions_by_quiz";
    public static String SignupId = "user_signup";
    public static String QUESTION = "question";
    public static String ANSWER = "answer";
    //Update Score
    public static String QUE_ID = "quiz_id";
    public static String USERID = "user_id";
    public static String UPDATESCORE = "update_score";
    public static String QUE_ATTEND = "questions_attended";
    public static String CORRECT_ANS = "correct_answers";
    public static String SCORE = "score";
    public static String TITLE = "title";
    public static String MESSAGE = "message";
    public static String PAYMENT_REQ = "payment_request";
    public static String PAYMENT_ADDR = "payment_address";
    public static String REQUEST_TYPE = "request_type";
    public static String REQUEST_AMT = "request_amount";
    public static String POINTS_USED = "points_used";
    public static String REMARK = "remarks";
    public static String GETNOTIFICATION = "get_notifications";
    public static String OFFSET = "offset";
    public static String LIMIT = "limit";
    public static String GETRANK = "get_my_quiz_rank";
    public static String GETGLOBALRANK = "get_my_global_rank";
    public static String GETLEADERBOARD = "get_leaderboard";
    public static String TYPE = "type";
    /**
     * Unlike the keys around it, this is a phrase with spaces rather than a snake_case key.
     */
    public static String DAILY_TYPE = "Daily checkin bonus";

    //------------------ Add/Update Points

    public static String ADDPOINT = "add_points";
    public static String GLOBALSCORE = "global_score";
    public static String GETUSERBYID = "get_user_by_id";
    /**
     * DTQCREATED and DATECREATED hold the same string, so either names the same field.
     */
    public static String DTQCREATED = "date_created";


    //-------- Contest
    public static String LIVE_CONTEST = "live_contest";
    public static String UPCOMING_CONTEST = "upcoming_contest";
    public static String PAST_CONTEST = "past_contest";
    public static String DATECREATED = "date_created";
    public static String PARTICIPANTS = "participants";
    public static String STARTDATE = "start_date";
    public static String ENDDATE = "end_date";
    public static String ENTRY = "entry";
    public static String TOPUSERS = "top_users";
    public static String GETCONTEST = "get_contest";
    public static String TYPE_ID = "type_id";
    public static String RANK = "rank";

    public static String GET_QUESTION_BY_CONTEST = "get_questions_by_contest";


    public static String QUIZ_TYPE = "quiz_type";
    public static String NORMAL_QUIZ = "normal_quiz";
    public static String TRUE_FALSE = "true_false";
    public static String IMAGE_QUIZ = "guess_quiz";
    /**
     * The four quiz kinds are told apart by these string values, which differ from their field
     * names; for example, IMAGE_QUIZ is guess_quiz.
     */
    public static String SPIN_QUIZ = "spin";

    public static String CONTEST_UPDATE_SCORE = "contest_update_score";
    public static String CONTEST_ID = "contest_id";

    //---------------- More screens
    public static String ABOUTUS = "about_us";
    public static String TERMSCONDITION = "term_condition";
    public static String INSTRUCTIONS = "instructions";
    public static String PRIVACYPOLICY = "privacy_policy";
    public static String SYS_CONFIGURATION = "system_configurations";

    //feedback
    public static String GETFEEDBACK = "get_feedback";
    public static String INSERTFEEDBACK = "insert_feedback";

    public static String SCHEDULE = "scheduled";
    public static String DATESENT = "date_sent";

    public static String DATE = "date";
    public static String DAILYCHECKIN = "daily_checkin";
    public static String LASTACTIVE = "last_active";

    //---------------------CHAT APIS KEYS HERE
    public static String GETCHATROOMS = "get_chat_rooms";
    public static String SPAMWORDS = "spam_words";
    public static String MEMBER_CHAT_ROOMS = "member_chat_rooms";
    public static String CHAT_ROOMS = "chat_rooms";

    public static String ADD_MEMBER_TOROOM = "add_member_to_room";
    public static String CHAT_ROOM_ID = "chat_room_id";
    /**
     * HomeVideoViewModel sends this key with the value DESC.
     */
    public static String ORDER = "order";

    public static String CHAT_ROOM_NAME = "chat_room_name";
    public static String REMOVE_MEMBER_FROMROOM = "remove_member_from_room";
    public static String SEND_MSG_TOROOM = "send_message_to_room";
    public static String MEMBER = "members";
    public static String LOADALLMSG = "load_all_messages";

    public static int LIFELINESCORE = 4;// --define here how many score => use life line

    //social networks
    public static String fblike = "Facebook";
    public static String instalike = "Instagram";
    public static String twlike = "Twitter";
    public static String ytlike = "Youtube";
    public static String SOCIAL_NETWORK = "social_network";
    public static String SET_SOCIAL = "set_social_status";

    /**
     * score1 is an int while score2 and score3 are doubles, so any sum that mixes them is computed
     * as a double.
     */
    public static int score1 = 1; // define here 1 point for correct answer
    public static double score2 = 0.5; // define here 0.50 - negative point for wrong answer
    public static double score3 = 0.25; // define here 0.25 - points for skip  questions
    /**
     * Starts empty. HomeVideoViewModel sends whatever value it holds when Volley builds the
     * request body, so it must be set to the open room before a load.
     */
    public static String chatroomid = "";

///configuration
    public static String CONFIG_UPDATELINK = "update_link";
    public static String CONFIG_APPVERSION = "app_version";
    public static String CONFIG_SHARETEXT = "shareapp_text";

    /**
     * These start empty and, like every field here, are not final.
     */
    public static String appversion="";
    public static String sharetext="";


    public static int DAILYCHECKIN_POINT = 100; // - define here points for daily  check in


    public static int LikePoint = 100; // - define here points when user like any video
    /**
     * The other point amounts are ints, but this one is a string, so it can be put into a
     * parameter map directly but needs parsing for arithmetic.
     */
    public static String REFER_POINTS="100"; // - define here points on referral

    //ad
    public static String INSTE_AD_ID="ca-app-pub-3940256099942544/1033173712"; // - instertial id
    public static String VIDEO_AD_ID="ca-app-pub-3940256099942544/5224354917"; // - video ad id

    /**
     * HomeVideoViewModel sends this key with ACCESS_KEY_Value in every chat request.
     */
    public static String ACCESS_KEY = "access_key";
    public static String ACCESS_KEY_Value = "YOUR_ACCESS_KEY";
}
