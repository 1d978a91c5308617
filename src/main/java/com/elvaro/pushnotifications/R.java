package com.elvaro.pushnotifications;

public final class R {
    public static final class array {
        public static final int location_interval=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Navy=0x7f050004;
        public static final int TileWhite=0x7f050003;
        public static final int TransparentNavy=0x7f050002;
        public static final int darkNavy=0x7f050001;
        public static final int navyBlue=0x7f050000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int app_picture=0x7f020000;
        public static final int bar=0x7f020001;
        public static final int delete=0x7f020002;
        public static final int delete_icon=0x7f020003;
        public static final int eden=0x7f020004;
        public static final int fail=0x7f020005;
        public static final int fb_icon=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icon_five_tab=0x7f020009;
        public static final int icon_four_tab=0x7f02000a;
        public static final int icon_one_tab=0x7f02000b;
        public static final int icon_tree_tab=0x7f02000c;
        public static final int icon_two_tab=0x7f02000d;
        public static final int reply_icon=0x7f02000e;
        public static final int respond_delete_icon=0x7f02000f;
        public static final int respond_icon=0x7f020010;
        public static final int share_icon=0x7f020011;
        public static final int success=0x7f020012;
        public static final int text_color=0x7f020013;
        public static final int web_icon=0x7f020014;
        public static final int yourcall_app_icon=0x7f020015;
        public static final int yourcall_app_icon_48px=0x7f020016;
        public static final int yourcall_logo=0x7f020017;
    }
    public static final class id {
        public static final int ContctDeatails=0x7f0b0032;
        public static final int ImageView1=0x7f0b0010;
        public static final int ReplyText=0x7f0b0033;
        public static final int addImageFile=0x7f0b0036;
        public static final int addLocationToDB=0x7f0b003e;
        public static final int addfiles=0x7f0b0035;
        public static final int anonymityCheck=0x7f0b0037;
        public static final int artBody=0x7f0b000c;
        public static final int artDate=0x7f0b000d;
        public static final int artImageView1=0x7f0b000a;
        public static final int artImageView2=0x7f0b0013;
        public static final int artImageView3=0x7f0b000f;
        public static final int artImageView4=0x7f0b0012;
        public static final int artLink=0x7f0b0011;
        public static final int artTitle=0x7f0b000b;
        public static final int art_body=0x7f0b001f;
        public static final int art_datetime=0x7f0b0006;
        public static final int art_id=0x7f0b0008;
        public static final int art_image_bar=0x7f0b0007;
        public static final int art_image_view_1=0x7f0b0005;
        public static final int art_info=0x7f0b0003;
        public static final int art_info_child=0x7f0b0009;
        public static final int art_title=0x7f0b0004;
        public static final int artickle_datetime=0x7f0b0018;
        public static final int artickle_text=0x7f0b0019;
        public static final int artickle_title=0x7f0b0017;
        public static final int articleExpandableListView2=0x7f0b003b;
        public static final int artid=0x7f0b000e;
        public static final int btnRegister=0x7f0b0002;
        public static final int contactDetailsLable=0x7f0b0014;
        public static final int deleteButton=0x7f0b002e;
        public static final int expandableListView1=0x7f0b001d;
        public static final int expandableListView2=0x7f0b003a;
        public static final int expandableListView3=0x7f0b0039;
        public static final int expandableListView4=0x7f0b001b;
        public static final int expandableListView5=0x7f0b001a;
        public static final int fileNames=0x7f0b0034;
        public static final int image_view_1=0x7f0b0023;
        public static final int listView1=0x7f0b001c;
        public static final int mainImage=0x7f0b0026;
        public static final int menu_settings=0x7f0b003c;
        public static final int options_clear=0x7f0b0042;
        public static final int options_exit=0x7f0b0043;
        public static final int postBody=0x7f0b0028;
        public static final int postDate=0x7f0b002b;
        public static final int postId=0x7f0b002a;
        public static final int postLayout=0x7f0b001e;
        public static final int postLink=0x7f0b002f;
        public static final int postPostId=0x7f0b0029;
        public static final int postRespond=0x7f0b0031;
        public static final int postTitle=0x7f0b0027;
        public static final int post_body=0x7f0b0025;
        public static final int post_datetime=0x7f0b0024;
        public static final int post_id=0x7f0b0021;
        public static final int post_post_id=0x7f0b0020;
        public static final int post_title=0x7f0b0022;
        public static final int replyButton=0x7f0b002c;
        public static final int replyTextLable=0x7f0b0015;
        public static final int reportIncendent=0x7f0b003d;
        public static final int responce=0x7f0b0040;
        public static final int setting=0x7f0b0041;
        public static final int shareButton=0x7f0b0030;
        public static final int submit=0x7f0b0038;
        public static final int textView3=0x7f0b0016;
        public static final int txtEmail=0x7f0b0001;
        public static final int txtName=0x7f0b0000;
        public static final int uploadImage=0x7f0b003f;
        public static final int urlButton=0x7f0b002d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_register=0x7f030001;
        public static final int art_info=0x7f030002;
        public static final int art_info_child=0x7f030003;
        public static final int artickle_info=0x7f030004;
        public static final int five_layout=0x7f030005;
        public static final int four_layout=0x7f030006;
        public static final int one_layout=0x7f030007;
        public static final int one_layout_expandable=0x7f030008;
        public static final int post_info=0x7f030009;
        public static final int post_info_child=0x7f03000a;
        public static final int responce=0x7f03000b;
        public static final int tree_layout=0x7f03000c;
        public static final int two_layout=0x7f03000d;
        public static final int two_layout_expandable=0x7f03000e;
    }
    public static final class menu {
        public static final int activity_main=0x7f0a0000;
        public static final int menu=0x7f0a0001;
        public static final int options_menu=0x7f0a0002;
    }
    public static final class string {
        public static final int add_demo_location=0x7f08001a;
        public static final int add_location=0x7f080020;
        public static final int already_registered=0x7f080005;
        public static final int app_name=0x7f080000;
        public static final int collapsed=0x7f080022;
        public static final int db_to_file=0x7f08001f;
        public static final int delete_location_database=0x7f08001b;
        public static final int error_config=0x7f080004;
        public static final int expanded=0x7f080021;
        public static final int gcm_deleted=0x7f08000b;
        public static final int gcm_error=0x7f080009;
        public static final int gcm_message=0x7f080008;
        public static final int gcm_recoverable_error=0x7f08000a;
        public static final int gcm_registered=0x7f080006;
        public static final int gcm_unregistered=0x7f080007;
        public static final int hello_world=0x7f080001;
        public static final int history_dialog_title=0x7f08001d;
        public static final int location_history_list=0x7f08001e;
        public static final int location_period=0x7f08001c;
        public static final int menu_settings=0x7f080002;
        public static final int options_clear=0x7f080013;
        public static final int options_exit=0x7f080014;
        public static final int options_register=0x7f080011;
        public static final int options_unregister=0x7f080012;
        public static final int pref_location=0x7f080018;
        public static final int pref_location1=0x7f080015;
        public static final int pref_screen=0x7f080017;
        public static final int pref_startup=0x7f080016;
        public static final int server_register_error=0x7f08000f;
        public static final int server_registered=0x7f08000d;
        public static final int server_registering=0x7f08000c;
        public static final int server_unregister_error=0x7f080010;
        public static final int server_unregistered=0x7f08000e;
        public static final int settings=0x7f080019;
        public static final int title_activity_main=0x7f080003;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
