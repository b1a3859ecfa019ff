package nEx.Software.Apps.BarTor;

public final class R {
    public static final class array {
        public static final int clear_history_options=0x7f040000;
        public static final int client_site_type_options=0x7f040001;
        public static final int maximum_results_options=0x7f040002;
    }
    public static final class attr {
        public static final int tabWidgetStyle=0x7f010000;
    }
    public static final class color {
        public static final int blue=0x7f050000;
        public static final int green=0x7f050001;
        public static final int red=0x7f050002;
    }
    public static final class drawable {
        public static final int btn_check=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button_pressed=0x7f020002;
        public static final int button_stateful=0x7f020003;
        public static final int filled_box=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int lcd=0x7f020006;
        public static final int logo=0x7f020007;
        public static final int off=0x7f020008;
        public static final int on=0x7f020009;
        public static final int progressbar=0x7f02000a;
        public static final int screen_background_black=0x7f02001d;
        public static final int tab_bottom_left=0x7f02000b;
        public static final int tab_bottom_right=0x7f02000c;
        public static final int tab_bottom_shadow=0x7f02000d;
        public static final int tab_focus=0x7f02000e;
        public static final int tab_focus_bar_left=0x7f02000f;
        public static final int tab_focus_bar_right=0x7f020010;
        public static final int tab_indicator=0x7f020011;
        public static final int tab_press=0x7f020012;
        public static final int tab_press_bar_left=0x7f020013;
        public static final int tab_press_bar_right=0x7f020014;
        public static final int tab_selected=0x7f020015;
        public static final int tab_selected_bar_left=0x7f020016;
        public static final int tab_selected_bar_right=0x7f020017;
        public static final int tab_selected_highlight=0x7f020018;
        public static final int tab_unselected=0x7f020019;
        public static final int tab_unselected_longpress=0x7f02001a;
        public static final int tab_unselected_pressed=0x7f02001b;
        public static final int tab_unselected_selected=0x7f02001c;
        public static final int translucent_background=0x7f02001e;
        public static final int transparent=0x7f020020;
        public static final int transparent_background=0x7f02001f;
        public static final int white=0x7f020021;
    }
    public static final class id {
        public static final int ClearFrequencies=0x7f08000f;
        public static final int ClientSiteIPAddressAndPortNumber=0x7f08001f;
        public static final int ClientSiteTypes=0x7f080010;
        public static final int ClientSites=0x7f08004e;
        public static final int DownloadDateTime=0x7f080021;
        public static final int DownloadHistoryList=0x7f080038;
        public static final int DownloadSubmitted=0x7f080022;
        public static final int DownloadTitle=0x7f080020;
        public static final int EditClientSiteCLIENTSITETYPE=0x7f080004;
        public static final int ItemCategory=0x7f080017;
        public static final int ItemDownloads=0x7f080026;
        public static final int ItemDownloadsCount=0x7f08001d;
        public static final int ItemFilesCount=0x7f08001a;
        public static final int ItemFilesSize=0x7f080019;
        public static final int ItemLeechers=0x7f080025;
        public static final int ItemLeechersCount=0x7f08001c;
        public static final int ItemPublishDate=0x7f08001e;
        public static final int ItemSearchDateTime=0x7f080029;
        public static final int ItemSearchResults=0x7f080042;
        public static final int ItemSearchTitle=0x7f080027;
        public static final int ItemSearchUPC=0x7f080028;
        public static final int ItemSeeders=0x7f080024;
        public static final int ItemSeedersCount=0x7f08001b;
        public static final int ItemSize=0x7f080023;
        public static final int ItemTitle=0x7f080015;
        public static final int ItemTorrentSite=0x7f080018;
        public static final int ItemisoHuntRanking=0x7f080016;
        public static final int LazyList=0x7f080034;
        public static final int LazyLoadItems=0x7f080032;
        public static final int LazyLoadProgressBar=0x7f080030;
        public static final int LazyLoadProgressText=0x7f080031;
        public static final int MaximumResults=0x7f080011;
        public static final int OptionText=0x7f08002a;
        public static final int ProductTitle=0x7f08002b;
        public static final int ProductUPC=0x7f08002c;
        public static final int ProductWEBSITE=0x7f08002d;
        public static final int ProductPRICE=0x7f08002e;
        public static final int TorrentSiteName=0x7f08002f;
        public static final int SearchHistoryList=0x7f08003d;
        public static final int SearchTitleTitle=0x7f080012;
        public static final int ShowClearDownloadHistory=0x7f080053;
        public static final int ShowClearSearchHistory=0x7f080052;
        public static final int ShowMaximumResults=0x7f080054;
        public static final int SortItems=0x7f080041;
        public static final int SortLazyLoadItems=0x7f080033;
        public static final int SubmitResultMessage=0x7f08000a;
        public static final int SubmitResultProgress=0x7f080009;
        public static final int TorrentSites=0x7f080055;
        public static final int TorrentSitesOmitUnknownSites=0x7f080056;
        public static final int about=0x7f080036;
        public static final int btnCancelSearch=0x7f080007;
        public static final int btnCancelSubmit=0x7f08000b;
        public static final int btnClientSitesAdd=0x7f08004f;
        public static final int btnClientSitesDelete=0x7f080051;
        public static final int btnClientSitesEdit=0x7f080050;
        public static final int btnCloseAbout=0x7f080037;
        public static final int btnCloseExpired=0x7f08003c;
        public static final int btnDownloadHistoryCancel=0x7f080039;
        public static final int btnDownloadHistoryClearSubmitted=0x7f08003a;
        public static final int btnEditClientSiteCANCEL=0x7f080006;
        public static final int btnEditClientSiteIPADDRESS=0x7f080000;
        public static final int btnEditClientSiteOK=0x7f080005;
        public static final int btnEditClientSitePASSWORD=0x7f080003;
        public static final int btnEditClientSitePORTNUMBER=0x7f080001;
        public static final int btnEditClientSiteUSERNAME=0x7f080002;
        public static final int btnMenuOption1=0x7f080008;
        public static final int btnMenuOption2=0x7f08000c;
        public static final int btnMenuOption3=0x7f08000d;
        public static final int btnMenuOption4=0x7f08000e;
        public static final int btnScanBarcode=0x7f080044;
        public static final int btnSearchHistoryDelete=0x7f080040;
        public static final int btnSearchHistoryOpen=0x7f08003e;
        public static final int btnSearchHistoryReRun=0x7f08003f;
        public static final int btnSearchTitle=0x7f080045;
        public static final int btnSearchTitleCANCEL=0x7f080014;
        public static final int btnSearchTitleOK=0x7f080013;
        public static final int btnSendToClient=0x7f080043;
        public static final int btnSubmit=0x7f080047;
        public static final int expired=0x7f08003b;
        public static final int resultList=0x7f080046;
        public static final int tab1=0x7f080057;
        public static final int tab2=0x7f080059;
        public static final int tab3=0x7f08005b;
        public static final int tabClientSiteSettings=0x7f08004c;
        public static final int tabGeneralSettings=0x7f08004b;
        public static final int tabTorrentSiteSettings=0x7f08004d;
        public static final int tabcontent=0x7f08004a;
        public static final int tabhost=0x7f080048;
        public static final int tabs=0x7f080049;
        public static final int text_tab1=0x7f080058;
        public static final int text_tab2=0x7f08005a;
        public static final int text_tab3=0x7f08005c;
        public static final int box_1=0x7f08005d;
        public static final int icon=0x7f08005e;
        public static final int logo=0x7f080035;
        public static final int title=0x7f08005f;
    }
    public static final class layout {
        public static final int dialog_editclientsite=0x7f030000;
        public static final int dialog_itemsearch=0x7f030001;
        public static final int dialog_itemsearchresults_menu=0x7f030002;
        public static final int dialog_itemsubmit=0x7f030003;
        public static final int dialog_menu=0x7f030004;
        public static final int dialog_productsearch=0x7f030005;
        public static final int dialog_selectclearhistoryfrequency=0x7f030006;
        public static final int dialog_selectclientsitetype=0x7f030007;
        public static final int dialog_selectmaximumresults=0x7f030008;
        public static final int dialog_titlesearch=0x7f030009;
        public static final int edit_track_list_item=0x7f03000a;
        public static final int itemview_clientsite=0x7f03000b;
        public static final int itemview_download=0x7f03000c;
        public static final int itemview_item=0x7f03000d;
        public static final int itemview_itemsearch=0x7f03000e;
        public static final int itemview_option=0x7f03000f;
        public static final int itemview_product=0x7f030010;
        public static final int itemview_torrentsite=0x7f030011;
        public static final int main=0x7f030012;
        public static final int screen_about=0x7f030013;
        public static final int screen_downloadhistory=0x7f030014;
        public static final int screen_expired=0x7f030015;
        public static final int screen_itemsearchhistory=0x7f030016;
        public static final int screen_itemsearchresults=0x7f030017;
        public static final int screen_main=0x7f030018;
        public static final int screen_settings_general=0x7f030019;
        public static final int screen_startup=0x7f03001a;
        public static final int screen_updatesettings=0x7f03001b;
        public static final int settings_clientsites=0x7f03001c;
        public static final int settings_general=0x7f03001d;
        public static final int settings_torrentsites=0x7f03001e;
        public static final int tab_content=0x7f03001f;
        public static final int tab_holder=0x7f030020;
        public static final int tab_indicator=0x7f030021;
    }
    public static final class string {
        public static final int about=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int Theme=0x7f070000;
        public static final int display_style=0x7f070003;
        public static final int Theme_CustomDialog=0x7f070002;
        public static final int Theme_Black=0x7f070001;
    }
    public static final class styleable {
        public static final int[] TabWidget = {
        };
    };
}
