/*
 * A hand-built enumeration of model identifiers: each instance pairs an int code with a text name
 * and registers itself in a static array at a fixed slot while the class initializes. Codes fall
 * into three bands (10000s, 20000s, 30000s), each bracketed by a Begin and an End marker, and a
 * parallel set of int constants repeats the same codes as compile-time values usable in places
 * such as switch labels. Lookups go through the two convert methods, which scan that array
 * linearly and match either the code or the name. value() and toString() expose the two halves of
 * each pair, so convert(x.value()) and convert(x.toString()) both lead back to x. All instances
 * are built during static initialization, so they exist before any convert call can run.
 */
package BELNONOR;

public final class EModelID {
   /**
    * Plain int mirror of EMID_PhoneBook_Begin; each band starts at a multiple of 10000, and its
    * Begin code equals the band base, for example 10000 here and 20000 for Secure.
    */
   public static final int _EMID_PhoneBook_Begin = 10000;
   public static final int _EMID_PhoneBook_Install_Not_Active = 10001;
   public static final int _EMID_PhoneBook_Friend_Switch = 10002;
   public static final int _EMID_PhoneBook_Chat_Switch = 10003;
   public static final int _EMID_PhoneBook_Friend_List_Update = 10004;
   public static final int _EMID_PhoneBook_Close_Desktop_Search = 10005;
   public static final int _EMID_PhoneBook_Desktop_Search = 10006;
   public static final int _EMID_PhoneBook_Dialing_Search = 10007;
   public static final int _EMID_PhoneBook_Friend_Search = 10008;
   public static final int _EMID_PhoneBook_Call_Out = 10009;
   public static final int _EMID_PhoneBook_Call_In = 10010;
   public static final int _EMID_PhoneBook_Send_Message = 10011;
   public static final int _EMID_PhoneBook_Receive_Message = 10012;
   public static final int _EMID_PhoneBook_Send_MMS = 10013;
   public static final int _EMID_PhoneBook_Receive_MMS = 10014;
   public static final int _EMID_PhoneBook_IP_Call_Out = 10015;
   public static final int _EMID_PhoneBook_Set_Friend_Image = 10016;
   public static final int _EMID_PhoneBook_SIM_Import = 10017;
   public static final int _EMID_PhoneBook_Invit_Friend_Msg = 10018;
   public static final int _EMID_PhoneBook_Report_Stat_Error = 10019;
   public static final int _EMID_PhoneBook_Disconnect = 10020;
   public static final int _EMID_PhoneBook_Reconnect = 10021;
   public static final int _EMID_PhoneBook_Desktop_Search_Dial = 10022;
   public static final int _EMID_PhoneBook_Desktop_Search_Sms = 10023;
   public static final int _EMID_PhoneBook_Desktop_Search_Card = 10024;
   public static final int _EMID_PhoneBook_Auto_IpDial_All = 10025;
   public static final int _EMID_PhoneBook_Auto_IpDial_Long_Distance = 10026;
   public static final int _EMID_PhoneBook_Auto_IpDial_Close = 10027;
   public static final int _EMID_PhoneBook_Iap = 10028;
   public static final int _EMID_PhoneBook_MicroSMS_Add_Face = 10029;
   public static final int _EMID_PhoneBook_MicroSMS_Add_Photo = 10030;
   public static final int _EMID_PhoneBook_SMS_Add_Face = 10031;
   public static final int _EMID_PhoneBook_Create_PrivateRoom = 10032;
   public static final int _EMID_PhoneBook_Enter_PrivateRoom = 10033;
   public static final int _EMID_PhoneBook_Move_Sms_To_PrivateRoom = 10034;
   public static final int _EMID_PhoneBook_Use_ImageFilter = 10035;
   /**
    * Use_End is the code right after the last real PhoneBook entry (10036). It sits apart from
    * End, which closes the whole band at 19999.
    */
   public static final int _EMID_PhoneBook_Use_End = 10036;
   /**
    * The PhoneBook band reserves 10000 to 19999, but only 10000 to 10036 are assigned, so codes
    * such as 10037 have no matching instance.
    */
   public static final int _EMID_PhoneBook_End = 19999;
   /**
    * The Secure band restarts numbering at 20000 no matter how many PhoneBook codes are used, so
    * adding a PhoneBook code never shifts any Secure code.
    */
   public static final int _EMID_Secure_Begin = 20000;
   public static final int _EMID_Secure_Change_Filter_Mode = 20001;
   public static final int _EMID_Secure_Read_Filter_Logs = 20002;
   public static final int _EMID_Secure_Start_Scan = 20003;
   public static final int _EMID_Secure_Update_Virus_Base = 20004;
   public static final int _EMID_Secure_Enter_Private_Space = 20005;
   public static final int _EMID_Secure_Clear_System = 20006;
   public static final int _EMID_Secure_Enter_Task_Manager = 20007;
   public static final int _EMID_Secure_Enter_Soft_Manager = 20008;
   public static final int _EMID_Secure_Dowload_Soft = 20009;
   public static final int _EMID_Secure_Enter_Mobile_Token = 20010;
   public static final int _EMID_Secure_Enter_Fee_Scan = 20011;
   public static final int _EMID_Secure_Enter_OS_Setting = 20012;
   public static final int _EMID_Secure_Use_IP_Dial = 20013;
   public static final int _EMID_Secure_Use_Location_Search = 20014;
   public static final int _EMID_Secure_Use_Flow_Stat = 20015;
   public static final int _EMID_Secure_Battery_View = 20016;
   public static final int _EMID_Secure_Memory_View = 20017;
   public static final int _EMID_Secure_Traffic_View = 20018;
   public static final int _EMID_Secure_System_Info_View = 20019;
   public static final int _EMID_Secure_Sync_View = 20020;
   public static final int _EMID_Secure_Top_App_View = 20021;
   public static final int _EMID_Secure_Full_Charged_Button = 20022;
   public static final int _EMID_Secure_Progress_Button = 20023;
   public static final int _EMID_Secure_Traffic_Setting_Button = 20024;
   public static final int _EMID_Secure_Device_Setting_Button = 20025;
   public static final int _EMID_Secure_Profile_Setting_Button = 20026;
   public static final int _EMID_Secure_Backup_Card_Button = 20027;
   public static final int _EMID_Secure_Resume_Card_Button = 20028;
   public static final int _EMID_Secure_View_Network_Card_Button = 20029;
   public static final int _EMID_Secure_Bind_QQ_Buttton = 20030;
   public static final int _EMID_Secure_Unbind_QQ_Button = 20031;
   public static final int _EMID_Secure_Full_Charged_Alert_Enabled = 20032;
   public static final int _EMID_Secure_Full_Charged_Alert_Disabled = 20033;
   public static final int _EMID_Secure_Full_Charged_Monthly_Alert_Enabled = 20034;
   public static final int _EMID_Secure_Full_Charged_Monthly_Alert_Disabled = 20035;
   public static final int _EMID_Secure_Traffic_Alert_Enabled = 20036;
   public static final int _EMID_Secure_Traffic_Alert_Disabled = 20037;
   public static final int _EMID_Secure_Location_Enabled = 20038;
   public static final int _EMID_Secure_Location_Disabled = 20039;
   public static final int _EMID_Secure_Save_Password_Enabled = 20040;
   public static final int _EMID_Secure_Save_Password_Disabled = 20041;
   public static final int _EMID_Secure_Monthly_Free_Traffic = 20042;
   public static final int _EMID_Secure_Used_Traffic = 20043;
   public static final int _EMID_Secure_Monthly_Balance_Date = 20044;
   public static final int _EMID_Secure_Anti_Steal_Entrance = 20045;
   public static final int _EMID_Secure_Anti_Steal_Inuse = 20046;
   public static final int _EMID_Secure_DayBestTab = 20047;
   public static final int _EMID_Secure_Press_AD = 20048;
   public static final int _EMID_Secure_Press_First_Send = 20049;
   public static final int _EMID_Secure_OneKey_Check = 20050;
   public static final int _EMID_Secure_OneKey_Optimization = 20051;
   public static final int _EMID_Secure_Used_Copy = 20052;
   public static final int _EMID_Secure_Used_Reset = 20053;
   public static final int _EMID_Secure_Charge_SMS_Check = 20054;
   public static final int _EMID_Secure_Open_IPCall = 20055;
   public static final int _EMID_Secure_Set_IPCall = 20056;
   public static final int _EMID_Secure_Kill_One_P = 20057;
   public static final int _EMID_Secure_Kill_All_P = 20058;
   public static final int _EMID_Secure_Clear_One_Rubish = 20059;
   public static final int _EMID_Secure_Clear_All_Rubish = 20060;
   public static final int _EMID_Secure_Add_White_Name = 20061;
   public static final int _EMID_Secure_Add_Net_Widget = 20062;
   public static final int _EMID_Secure_Into_NetSetting = 20063;
   public static final int _EMID_Secure_Get_Root = 20064;
   public static final int _EMID_Secure_Motion_App_Change = 20065;
   public static final int _EMID_Secure_Save_App_Change = 20066;
   public static final int _EMID_Secure_Log_App_Change = 20067;
   public static final int _EMID_Secure_UnInstallation = 20068;
   /**
    * Use_End closes the used Secure codes at 20069, while the band itself ends at 29999 on the
    * next line.
    */
   public static final int _EMID_Secure_Use_End = 20069;
   public static final int _EMID_Secure_End = 29999;
   /**
    * The BelnoNor band holds only its Begin, Use_End and End markers: 30000, 30001 and 39999.
    */
   public static final int _EMID_BelnoNor_Begin = 30000;
   public static final int _EMID_BelnoNor_Use_End = 30001;
   public static final int _EMID_BelnoNor_End = 39999;
   /**
    * Backing table for both convert methods. It must be declared before the instance fields,
    * because static initializers run in text order and each constructor writes into it. Its length
    * must equal the number of instances, 112, with indices 0 to 111. A smaller array makes class
    * initialization fail with an index error. A larger one leaves null slots, and the scans in
    * convert would dereference them.
    */
   private static EModelID[] values = new EModelID[112];
   /**
    * The first argument is the slot in values, not the code. Slots run 0 to 111 in declaration
    * order with no gaps, so slot 0 holds code 10000 and slot 38 holds 20000. Reusing an index
    * would overwrite the earlier instance and make it unreachable through convert.
    */
   public static final EModelID EMID_PhoneBook_Begin = new EModelID(0, 10000, "EMID_PhoneBook_Begin");
   public static final EModelID EMID_PhoneBook_Install_Not_Active = new EModelID(1, 10001, "EMID_PhoneBook_Install_Not_Active");
   public static final EModelID EMID_PhoneBook_Friend_Switch = new EModelID(2, 10002, "EMID_PhoneBook_Friend_Switch");
   public static final EModelID EMID_PhoneBook_Chat_Switch = new EModelID(3, 10003, "EMID_PhoneBook_Chat_Switch");
   public static final EModelID EMID_PhoneBook_Friend_List_Update = new EModelID(4, 10004, "EMID_PhoneBook_Friend_List_Update");
   public static final EModelID EMID_PhoneBook_Close_Desktop_Search = new EModelID(5, 10005, "EMID_PhoneBook_Close_Desktop_Search");
   public static final EModelID EMID_PhoneBook_Desktop_Search = new EModelID(6, 10006, "EMID_PhoneBook_Desktop_Search");
   public static final EModelID EMID_PhoneBook_Dialing_Search = new EModelID(7, 10007, "EMID_PhoneBook_Dialing_Search");
   public static final EModelID EMID_PhoneBook_Friend_Search = new EModelID(8, 10008, "EMID_PhoneBook_Friend_Search");
   public static final EModelID EMID_PhoneBook_Call_Out = new EModelID(9, 10009, "EMID_PhoneBook_Call_Out");
   public static final EModelID EMID_PhoneBook_Call_In = new EModelID(10, 10010, "EMID_PhoneBook_Call_In");
   public static final EModelID EMID_PhoneBook_Send_Message = new EModelID(11, 10011, "EMID_PhoneBook_Send_Message");
   public static final EModelID EMID_PhoneBook_Receive_Message = new EModelID(12, 10012, "EMID_PhoneBook_Receive_Message");
   public static final EModelID EMID_PhoneBook_Send_MMS = new EModelID(13, 10013, "EMID_PhoneBook_Send_MMS");
   public static final EModelID EMID_PhoneBook_Receive_MMS = new EModelID(14, 10014, "EMID_PhoneBook_Receive_MMS");
   public static final EModelID EMID_PhoneBook_IP_Call_Out = new EModelID(15, 10015, "EMID_PhoneBook_IP_Call_Out");
   public static final EModelID EMID_PhoneBook_Set_Friend_Image = new EModelID(16, 10016, "EMID_PhoneBook_Set_Friend_Image");
   public static final EModelID EMID_PhoneBook_SIM_Import = new EModelID(17, 10017, "EMID_PhoneBook_SIM_Import");
   public static final EModelID EMID_PhoneBook_Invit_Friend_Msg = new EModelID(18, 10018, "EMID_PhoneBook_Invit_Friend_Msg");
   public static final EModelID EMID_PhoneBook_Report_Stat_Error = new EModelID(19, 10019, "EMID_PhoneBook_Report_Stat_Error");
   public static final EModelID EMID_PhoneBook_Disconnect = new EModelID(20, 10020, "EMID_PhoneBook_Disconnect");
   public static final EModelID EMID_PhoneBook_Reconnect = new EModelID(21, 10021, "EMID_PhoneBook_Reconnect");
   public static final EModelID EMID_PhoneBook_Desktop_Search_Dial = new EModelID(22, 10022, "EMID_PhoneBook_Desktop_Search_Dial");
   public static final EModelID EMID_PhoneBook_Desktop_Search_Sms = new EModelID(23, 10023, "EMID_PhoneBook_Desktop_Search_Sms");
   public static final EModelID EMID_PhoneBook_Desktop_Search_Card = new EModelID(24, 10024, "EMID_PhoneBook_Desktop_Search_Card");
   public static final EModelID EMID_PhoneBook_Auto_IpDial_All = new EModelID(25, 10025, "EMID_PhoneBook_Auto_IpDial_All");
   public static final EModelID EMID_PhoneBook_Auto_IpDial_Long_Distance = new EModelID(26, 10026, "EMID_PhoneBook_Auto_IpDial_Long_Distance");
   public static final EModelID EMID_PhoneBook_Auto_IpDial_Close = new EModelID(27, 10027, "EMID_PhoneBook_Auto_IpDial_Close");
   public static final EModelID EMID_PhoneBook_Iap = new EModelID(28, 10028, "EMID_PhoneBook_Iap");
   public static final EModelID EMID_PhoneBook_MicroSMS_Add_Face = new EModelID(29, 10029, "EMID_PhoneBook_MicroSMS_Add_Face");
   public static final EModelID EMID_PhoneBook_MicroSMS_Add_Photo = new EModelID(30, 10030, "EMID_PhoneBook_MicroSMS_Add_Photo");
   public static final EModelID EMID_PhoneBook_SMS_Add_Face = new EModelID(31, 10031, "EMID_PhoneBook_SMS_Add_Face");
   public static final EModelID EMID_PhoneBook_Create_PrivateRoom = new EModelID(32, 10032, "EMID_PhoneBook_Create_PrivateRoom");
   public static final EModelID EMID_PhoneBook_Enter_PrivateRoom = new EModelID(33, 10033, "EMID_PhoneBook_Enter_PrivateRoom");
   public static final EModelID EMID_PhoneBook_Move_Sms_To_PrivateRoom = new EModelID(34, 10034, "EMID_PhoneBook_Move_Sms_To_PrivateRoom");
   public static final EModelID EMID_PhoneBook_Use_ImageFilter = new EModelID(35, 10035, "EMID_PhoneBook_Use_ImageFilter");
   public static final EModelID EMID_PhoneBook_Use_End = new EModelID(36, 10036, "EMID_PhoneBook_Use_End");
   /**
    * Band markers are real instances too. The End marker takes slot 37 with code 19999, so
    * convert(19999) returns it, even though no PhoneBook code between 10037 and 19998 exists.
    */
   public static final EModelID EMID_PhoneBook_End = new EModelID(37, 19999, "EMID_PhoneBook_End");
   /**
    * Slot numbering continues straight from the PhoneBook entries (37 then 38), while the code
    * jumps from 19999 to 20000. Slot and code are independent, and convert relies only on the code
    * or the name.
    */
   public static final EModelID EMID_Secure_Begin = new EModelID(38, 20000, "EMID_Secure_Begin");
   public static final EModelID EMID_Secure_Change_Filter_Mode = new EModelID(39, 20001, "EMID_Secure_Change_Filter_Mode");
   public static final EModelID EMID_Secure_Read_Filter_Logs = new EModelID(40, 20002, "EMID_Secure_Read_Filter_Logs");
   public static final EModelID EMID_Secure_Start_Scan = new EModelID(41, 20003, "EMID_Secure_Start_Scan");
   public static final EModelID EMID_Secure_Update_Virus_Base = new EModelID(42, 20004, "EMID_Secure_Update_Virus_Base");
   public static final EModelID EMID_Secure_Enter_Private_Space = new EModelID(43, 20005, "EMID_Secure_Enter_Private_Space");
   public static final EModelID EMID_Secure_Clear_System = new EModelID(44, 20006, "EMID_Secure_Clear_System");
   public static final EModelID EMID_Secure_Enter_Task_Manager = new EModelID(45, 20007, "EMID_Secure_Enter_Task_Manager");
   public static final EModelID EMID_Secure_Enter_Soft_Manager = new EModelID(46, 20008, "EMID_Secure_Enter_Soft_Manager");
   public static final EModelID EMID_Secure_Dowload_Soft = new EModelID(47, 20009, "EMID_Secure_Dowload_Soft");
   public static final EModelID EMID_Secure_Enter_Mobile_Token = new EModelID(48, 20010, "EMID_Secure_Enter_Mobile_Token");
   public static final EModelID EMID_Secure_Enter_Fee_Scan = new EModelID(49, 20011, "EMID_Secure_Enter_Fee_Scan");
   public static final EModelID EMID_Secure_Enter_OS_Setting = new EModelID(50, 20012, "EMID_Secure_Enter_OS_Setting");
   public static final EModelID EMID_Secure_Use_IP_Dial = new EModelID(51, 20013, "EMID_Secure_Use_IP_Dial");
   public static final EModelID EMID_Secure_Use_Location_Search = new EModelID(52, 20014, "EMID_Secure_Use_Location_Search");
   public static final EModelID EMID_Secure_Use_Flow_Stat = new EModelID(53, 20015, "EMID_Secure_Use_Flow_Stat");
   public static final EModelID EMID_Secure_Battery_View = new EModelID(54, 20016, "EMID_Secure_Battery_View");
   public static final EModelID EMID_Secure_Memory_View = new EModelID(55, 20017, "EMID_Secure_Memory_View");
   public static final EModelID EMID_Secure_Traffic_View = new EModelID(56, 20018, "EMID_Secure_Traffic_View");
   public static final EModelID EMID_Secure_System_Info_View = new EModelID(57, 20019, "EMID_Secure_System_Info_View");
   public static final EModelID EMID_Secure_Sync_View = new EModelID(58, 20020, "EMID_Secure_Sync_View");
   public static final EModelID EMID_Secure_Top_App_View = new EModelID(59, 20021, "EMID_Secure_Top_App_View");
   public static final EModelID EMID_Secure_Full_Charged_Button = new EModelID(60, 20022, "EMID_Secure_Full_Charged_Button");
   public static final EModelID EMID_Secure_Progress_Button = new EModelID(61, 20023, "EMID_Secure_Progress_Button");
   public static final EModelID EMID_Secure_Traffic_Setting_Button = new EModelID(62, 20024, "EMID_Secure_Traffic_Setting_Button");
   public static final EModelID EMID_Secure_Device_Setting_Button = new EModelID(63, 20025, "EMID_Secure_Device_Setting_Button");
   public static final EModelID EMID_Secure_Profile_Setting_Button = new EModelID(64, 20026, "EMID_Secure_Profile_Setting_Button");
   public static final EModelID EMID_Secure_Backup_Card_Button = new EModelID(65, 20027, "EMID_Secure_Backup_Card_Button");
   public static final EModelID EMID_Secure_Resume_Card_Button = new EModelID(66, 20028, "EMID_Secure_Resume_Card_Button");
   public static final EModelID EMID_Secure_View_Network_Card_Button = new EModelID(67, 20029, "EMID_Secure_View_Network_Card_Button");
   public static final EModelID EMID_Secure_Bind_QQ_Buttton = new EModelID(68, 20030, "EMID_Secure_Bind_QQ_Buttton");
   public static final EModelID EMID_Secure_Unbind_QQ_Button = new EModelID(69, 20031, "EMID_Secure_Unbind_QQ_Button");
   public static final EModelID EMID_Secure_Full_Charged_Alert_Enabled = new EModelID(70, 20032, "EMID_Secure_Full_Charged_Alert_Enabled");
   public static final EModelID EMID_Secure_Full_Charged_Alert_Disabled = new EModelID(71, 20033, "EMID_Secure_Full_Charged_Alert_Disabled");
   public static final EModelID EMID_Secure_Full_Charged_Monthly_Alert_Enabled = new EModelID(72, 20034, "EMID_Secure_Full_Charged_Monthly_Alert_Enabled");
   public static final EModelID EMID_Secure_Full_Charged_Monthly_Alert_Disabled = new EModelID(73, 20035, "EMID_Secure_Full_Charged_Monthly_Alert_Disabled");
   public static final EModelID EMID_Secure_Traffic_Alert_Enabled = new EModelID(74, 20036, "EMID_Secure_Traffic_Alert_Enabled");
   public static final EModelID EMID_Secure_Traffic_Alert_Disabled = new EModelID(75, 20037, "EMID_Secure_Traffic_Alert_Disabled");
   public static final EModelID EMID_Secure_Location_Enabled = new EModelID(76, 20038, "EMID_Secure_Location_Enabled");
   public static final EModelID EMID_Secure_Location_Disabled = new EModelID(77, 20039, "EMID_Secure_Location_Disabled");
   public static final EModelID EMID_Secure_Save_Password_Enabled = new EModelID(78, 20040, "EMID_Secure_Save_Password_Enabled");
   public static final EModelID EMID_Secure_Save_Password_Disabled = new EModelID(79, 20041, "EMID_Secure_Save_Password_Disabled");
   public static final EModelID EMID_Secure_Monthly_Free_Traffic = new EModelID(80, 20042, "EMID_Secure_Monthly_Free_Traffic");
   public static final EModelID EMID_Secure_Used_Traffic = new EModelID(81, 20043, "EMID_Secure_Used_Traffic");
   public static final EModelID EMID_Secure_Monthly_Balance_Date = new EModelID(82, 20044, "EMID_Secure_Monthly_Balance_Date");
   public static final EModelID EMID_Secure_Anti_Steal_Entrance = new EModelID(83, 20045, "EMID_Secure_Anti_Steal_Entrance");
   public static final EModelID EMID_Secure_Anti_Steal_Inuse = new EModelID(84, 20046, "EMID_Secure_Anti_Steal_Inuse");
   public static final EModelID EMID_Secure_DayBestTab = new EModelID(85, 20047, "EMID_Secure_DayBestTab");
   public static final EModelID EMID_Secure_Press_AD = new EModelID(86, 20048, "EMID_Secure_Press_AD");
   public static final EModelID EMID_Secure_Press_First_Send = new EModelID(87, 20049, "EMID_Secure_Press_First_Send");
   public static final EModelID EMID_Secure_OneKey_Check = new EModelID(88, 20050, "EMID_Secure_OneKey_Check");
   public static final EModelID EMID_Secure_OneKey_Optimization = new EModelID(89, 20051, "EMID_Secure_OneKey_Optimization");
   public static final EModelID EMID_Secure_Used_Copy = new EModelID(90, 20052, "EMID_Secure_Used_Copy");
   public static final EModelID EMID_Secure_Used_Reset = new EModelID(91, 20053, "EMID_Secure_Used_Reset");
   public static final EModelID EMID_Secure_Charge_SMS_Check = new EModelID(92, 20054, "EMID_Secure_Charge_SMS_Check");
   public static final EModelID EMID_Secure_Open_IPCall = new EModelID(93, 20055, "EMID_Secure_Open_IPCall");
   public static final EModelID EMID_Secure_Set_IPCall = new EModelID(94, 20056, "EMID_Secure_Set_IPCall");
   public static final EModelID EMID_Secure_Kill_One_P = new EModelID(95, 20057, "EMID_Secure_Kill_One_P");
   public static final EModelID EMID_Secure_Kill_All_P = new EModelID(96, 20058, "EMID_Secure_Kill_All_P");
   public static final EModelID EMID_Secure_Clear_One_Rubish = new EModelID(97, 20059, "EMID_Secure_Clear_One_Rubish");
   public static final EModelID EMID_Secure_Clear_All_Rubish = new EModelID(98, 20060, "EMID_Secure_Clear_All_Rubish");
   public static final EModelID EMID_Secure_Add_White_Name = new EModelID(99, 20061, "EMID_Secure_Add_White_Name");
   public static final EModelID EMID_Secure_Add_Net_Widget = new EModelID(100, 20062, "EMID_Secure_Add_Net_Widget");
   public static final EModelID EMID_Secure_Into_NetSetting = new EModelID(101, 20063, "EMID_Secure_Into_NetSetting");
   public static final EModelID EMID_Secure_Get_Root = new EModelID(102, 20064, "EMID_Secure_Get_Root");
   public static final EModelID EMID_Secure_Motion_App_Change = new EModelID(103, 20065, "EMID_Secure_Motion_App_Change");
   public static final EModelID EMID_Secure_Save_App_Change = new EModelID(104, 20066, "EMID_Secure_Save_App_Change");
   public static final EModelID EMID_Secure_Log_App_Change = new EModelID(105, 20067, "EMID_Secure_Log_App_Change");
   public static final EModelID EMID_Secure_UnInstallation = new EModelID(106, 20068, "EMID_Secure_UnInstallation");
   public static final EModelID EMID_Secure_Use_End = new EModelID(107, 20069, "EMID_Secure_Use_End");
   /**
    * Secure End takes slot 108 with code 29999, closing the second band just as PhoneBook End
    * closes the first.
    */
   public static final EModelID EMID_Secure_End = new EModelID(108, 29999, "EMID_Secure_End");
   public static final EModelID EMID_BelnoNor_Begin = new EModelID(109, 30000, "EMID_BelnoNor_Begin");
   public static final EModelID EMID_BelnoNor_Use_End = new EModelID(110, 30001, "EMID_BelnoNor_Use_End");
   /**
    * Last instance: slot 111 is the final index of the 112-element values array. A new instance
    * needs the next slot and a larger array.
    */
   public static final EModelID EMID_BelnoNor_End = new EModelID(111, 39999, "EMID_BelnoNor_End");
   /**
    * The field initializer runs before the constructor body, and the constructor then overwrites
    * it with the passed name. Each instance therefore carries exactly the string given at its
    * declaration, and that is what convert(String) compares against.
    */
   private String name = new String();
   /**
    * Numeric code of this identifier, set once in the constructor. It is the key for convert(int)
    * and is returned by value().
    */
   private int value;

   /**
    * Private, so the instances declared above are the complete set; no caller can add codes at run
    * time. Besides storing the pair, it publishes this into values[index]. That self-registration
    * is the only way an instance becomes visible to the convert lookups.
    */
   private EModelID(int index, int value, String name) {
      this.name = name;
      this.value = value;
      values[index] = this;
   }

   /**
    * Walks values from slot 0 and returns the first instance whose code equals the argument. Codes
    * are distinct, so at most one can match. For example, convert(20003) compares slots 0 to 41
    * and returns EMID_Secure_Start_Scan at slot 41. Each call costs up to 112 comparisons, because
    * there is no index by code.
    */
   public static EModelID convert(int value) {
      int i = 0;

      while(i < values.length) {
         // values[i] is dereferenced directly, so every slot must be filled. That holds only while
         // the array length matches the instance count.
         if(values[i].value() == value) {
            return values[i];
         }

         ++i;
      }

      // Reached only when no code matched. With assertions enabled (the JVM -ea flag) this throws
      // AssertionError. Otherwise execution falls through to the null return.
      assert false;

      // With assertions off, an unknown code such as 10037 or 0 yields null. Callers must check
      // for null before calling value() or toString() on the result.
      return null;
   }

   /**
    * Same linear scan as convert(int), but it matches on the stored name using String.equals,
    * which is case-sensitive. The names carry no leading underscore. "EMID_Secure_Begin" finds
    * slot 38, while "_EMID_Secure_Begin", the spelling of the int constant, matches nothing.
    */
   public static EModelID convert(String name) {
      int i = 0;

      while(i < values.length) {
         // The call is toString().equals(name), not name.equals(...). A null argument therefore
         // compares false against every entry and ends at the assert, rather than throwing
         // NullPointerException here.
         if(values[i].toString().equals(name)) {
            return values[i];
         }

         ++i;
      }

      // As in convert(int): an AssertionError when assertions are enabled for an unmatched name,
      // otherwise fall-through to null.
      assert false;

      // A misspelled or wrongly cased name returns null when assertions are off, so callers
      // receive null rather than an exception.
      return null;
   }

   @Override
   public final String toString() {
      return this.name;
   }

   /**
    * Returns the numeric code given at construction, matching the int constant of the same name
    * with a leading underscore, for example 20000 for EMID_Secure_Begin. Passing it to
    * convert(int) returns this same instance.
    */
   public final int value() {
      return this.value;
   }
}
