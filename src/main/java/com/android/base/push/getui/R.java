package com.android.base.push.getui;

public final class R {
    public static final class drawable {
        public static final int push = 0x7f0801c1;
        public static final int push_small = 0x7f0801c2;
    }

    public static final class id {
        public static final int beginText = 0x7f09003b;
        public static final int btnAddTag = 0x7f09004f;
        public static final int btnGetCid = 0x7f090050;
        public static final int btnSilentime = 0x7f090051;
        public static final int btnVersion = 0x7f090052;
        public static final int btn_bind_alias = 0x7f090053;
        public static final int btn_clear = 0x7f090055;
        public static final int btn_pmsg = 0x7f090059;
        public static final int btn_psmsg = 0x7f09005b;
        public static final int btn_service = 0x7f09005d;
        public static final int btn_unbind_alias = 0x7f090064;
        public static final int durationText = 0x7f0900e2;
        public static final int getui_big_bigtext_defaultView = 0x7f09010d;
        public static final int getui_big_bigview_defaultView = 0x7f09010e;
        public static final int getui_big_defaultView = 0x7f09010f;
        public static final int getui_big_default_Content = 0x7f090110;
        public static final int getui_big_imageView_headsup = 0x7f090111;
        public static final int getui_big_imageView_headsup2 = 0x7f090112;
        public static final int getui_big_notification = 0x7f090113;
        public static final int getui_big_notification_content = 0x7f090114;
        public static final int getui_big_notification_date = 0x7f090115;
        public static final int getui_big_notification_icon = 0x7f090116;
        public static final int getui_big_notification_icon2 = 0x7f090117;
        public static final int getui_big_notification_title = 0x7f090118;
        public static final int getui_big_notification_title_center = 0x7f090119;
        public static final int getui_big_text_headsup = 0x7f09011a;
        public static final int getui_bigview_banner = 0x7f09011b;
        public static final int getui_bigview_expanded = 0x7f09011c;
        public static final int getui_headsup_banner = 0x7f09011d;
        public static final int getui_icon_headsup = 0x7f09011e;
        public static final int getui_message_headsup = 0x7f09011f;
        public static final int getui_notification__style2_title = 0x7f090120;
        public static final int getui_notification_bg = 0x7f090121;
        public static final int getui_notification_date = 0x7f090122;
        public static final int getui_notification_download_content = 0x7f090123;
        public static final int getui_notification_download_progressbar = 0x7f090124;
        public static final int getui_notification_headsup = 0x7f090125;
        public static final int getui_notification_icon = 0x7f090126;
        public static final int getui_notification_icon2 = 0x7f090127;
        public static final int getui_notification_style1 = 0x7f090128;
        public static final int getui_notification_style1_content = 0x7f090129;
        public static final int getui_notification_style1_title = 0x7f09012a;
        public static final int getui_notification_style2 = 0x7f09012b;
        public static final int getui_notification_style3 = 0x7f09012c;
        public static final int getui_notification_style3_content = 0x7f09012d;
        public static final int getui_notification_style4 = 0x7f09012e;
        public static final int getui_time_headsup = 0x7f09012f;
        public static final int getui_title_headsup = 0x7f090130;
        public static final int tvappid = 0x7f09033a;
        public static final int tvappkey = 0x7f09033b;
        public static final int tvappsecret = 0x7f09033c;
        public static final int tvclientid = 0x7f09033d;
        public static final int tvlog = 0x7f09033e;
        public static final int tvloglabel = 0x7f09033f;
        public static final int tvmastersecret = 0x7f090340;
    }

    public static final class layout {
        public static final int getui_notification = 0x7f0b00e3;
        public static final int main = 0x7f0b00fe;
        public static final int silent_setting = 0x7f0b0148;
    }

    public static final class raw {
        public static final int keep = 0x7f0d0001;
    }

    public static final class string {
        public static final int add_tag = 0x7f0e009c;
        public static final int add_tag_error_black_list = 0x7f0e009d;
        public static final int add_tag_error_count = 0x7f0e009e;
        public static final int add_tag_error_exceed = 0x7f0e009f;
        public static final int add_tag_error_frequency = 0x7f0e00a0;
        public static final int add_tag_error_not_online = 0x7f0e00a1;
        public static final int add_tag_error_null = 0x7f0e00a2;
        public static final int add_tag_error_repeat = 0x7f0e00a3;
        public static final int add_tag_error_unbind = 0x7f0e00a4;
        public static final int add_tag_success = 0x7f0e00a5;
        public static final int add_tag_unknown_exception = 0x7f0e00a6;
        public static final int app_name = 0x7f0e00ab;
        public static final int appid = 0x7f0e00ad;
        public static final int appkey = 0x7f0e00ae;
        public static final int appsecret = 0x7f0e00af;
        public static final int begin = 0x7f0e00be;
        public static final int bind_alias = 0x7f0e00c1;
        public static final int bind_alias_error_alias_invalid = 0x7f0e00c2;
        public static final int bind_alias_error_cid_lost = 0x7f0e00c3;
        public static final int bind_alias_error_connect_lost = 0x7f0e00c4;
        public static final int bind_alias_error_frequency = 0x7f0e00c5;
        public static final int bind_alias_error_param_error = 0x7f0e00c6;
        public static final int bind_alias_error_request_filter = 0x7f0e00c7;
        public static final int bind_alias_error_sn_invalid = 0x7f0e00c8;
        public static final int bind_alias_success = 0x7f0e00c9;
        public static final int bind_alias_unknown_exception = 0x7f0e00ca;
        public static final int bindcell = 0x7f0e00cd;
        public static final int cancel = 0x7f0e00de;
        public static final int clear = 0x7f0e00e9;
        public static final int clientid = 0x7f0e00ec;
        public static final int confirm = 0x7f0e00f1;
        public static final int duration = 0x7f0e0110;
        public static final int enablelog = 0x7f0e0113;
        public static final int end = 0x7f0e0114;
        public static final int exit = 0x7f0e0118;
        public static final int getclientid = 0x7f0e0123;
        public static final int mastersecret = 0x7f0e0152;
        public static final int network_invalid = 0x7f0e0167;
        public static final int no_clientid = 0x7f0e016f;
        public static final int order_hint = 0x7f0e0179;
        public static final int pmsg = 0x7f0e0188;
        public static final int psmsg = 0x7f0e018a;
        public static final int push_notification_msg_content = 0x7f0e018c;
        public static final int push_notification_msg_title = 0x7f0e018d;
        public static final int push_notification_title = 0x7f0e018e;
        public static final int push_transmission_data = 0x7f0e018f;
        public static final int send_msg = 0x7f0e01b7;
        public static final int set_heartbeat = 0x7f0e01bd;
        public static final int set_silenttime = 0x7f0e01bf;
        public static final int show_cid = 0x7f0e01c4;
        public static final int show_version = 0x7f0e01c5;
        public static final int silentime = 0x7f0e01c6;
        public static final int start = 0x7f0e025a;
        public static final int stop = 0x7f0e025c;
        public static final int transmit = 0x7f0e026f;
        public static final int unbind_alias = 0x7f0e0272;
        public static final int unbind_alias_error_alias_invalid = 0x7f0e0273;
        public static final int unbind_alias_error_cid_lost = 0x7f0e0274;
        public static final int unbind_alias_error_connect_lost = 0x7f0e0275;
        public static final int unbind_alias_error_frequency = 0x7f0e0276;
        public static final int unbind_alias_error_param_error = 0x7f0e0277;
        public static final int unbind_alias_error_request_filter = 0x7f0e0278;
        public static final int unbind_alias_error_sn_invalid = 0x7f0e0279;
        public static final int unbind_alias_success = 0x7f0e027a;
        public static final int unbind_alias_unknown_exception = 0x7f0e027b;
        public static final int version = 0x7f0e0284;
    }
}
