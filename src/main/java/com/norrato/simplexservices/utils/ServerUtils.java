/*
 * Gathers the portal's service endpoint addresses as public static mutable strings. Most are
 * relative paths with no host. The IMPS, reinitialize and numbered service fields already prepend
 * BaseUrl, and two fields are full absolute addresses. All are initialized in declaration order
 * when the class loads, and the derived fields depend on that order.
 */
package com.norrato.simplexservices.utils;

public class ServerUtils {

    /**
     * Read from the portal.url system property once at class load, or the default otherwise. It
     * needs a trailing slash because the fields below concatenate paths straight onto it; for
     * example, the default plus "getbeneficiarylist.asmx/GetList?" yields a well-formed URL.
     */
    public static String BaseUrl = System.getProperty("portal.url", "https://api.rechargeportal.example/");

    /**
     * Paths ending in "?" are ready for a query string. Those without it, such as OperatorListUrl
     * or StasteListUrl, end at the method name.
     */
    public static String LoginUrl = "authenticate.asmx/auto?";
    public static String RetailerProfileUrl = "Rem_profile.asmx/Remprofile?";
    public static String BankDetailsUrl = "BankDetails.asmx/GetDetails?";
    public static String IncomeUrl = "ShowIncome.asmx/GetIncome?";
    public static String DealerProfileUrl = "Dealer_profile.asmx/dealerprofile?";
    public static String RetailerBalanceUrl = "Retailer_remain.asmx/remain_retailer?";
    public static String DealerBalanceUrl = "remaindealer.asmx/remain_dealer?";
    public static String OperatorListUrl = "Opt_list.asmx/Optlistprepaid";
    public static String HkhkServiceUrl = "hkhk10.asmx/abc?";
    public static String RetailerActivrDeactiveStatusUrl = "SetRetailerStatus.asmx/SetStatus?";
    public static String RechargeReportUrl = "rem_rch_report.asmx/rechargereports?";
    public static String BalanceReceiveReportUrl = "Bal_recive.asmx/bal_recive?";
    public static String DealerBalanceReceiveReportUrl = "dealerbalrecive.asmx/recive_bal_dealer?";
    public static String ChangePasswordUrl = "Chng_pass.asmx/passwordchargerem?";
    public static String RetailerListUrl = "retailer_list.asmx/retailerlist?";
    public static String FmmmServiceUrl = "fllmmm10.asmx/fmmmmm?";
    public static String CnnServiceUrl = "cv10.asmx/cnn?";
    public static String StasteListUrl = "statelist.asmx/list_of_state";
    public static String DistListUrl = "dist_list.asmx/list_of_dist?";
    public static String MasterIfscUrl = "master_ifsc.asmx/master_ifsc?";
    public static String JioPlanUrl = "ViewJIoPlan.asmx/jio_plan?";
    public static String ChangePINUrl = "changepin.asmx/pincharge?";
    public static String JoinUsUrl = "joinusrequest.asmx/Register?";
    public static String CreateRetailerUrl = "Retailer_create.asmx/retailer_new?";
    public static String DealerRetaikerSlabListUrl = "dealer_retailer_slab_list.asmx/GetList?";
    public static String DealerRechHistUrl = "dealer_recharge_report.asmx/rechargereports?";
    public static String DealerMoneyTransferReportUrl = "Money_Transfer_Report.asmx/GetMoneyReport?";
    public static String DealerOperatorStatusUrl = "RetailerOptBlockUnblockList.asmx/GetDetails?";
    /**
     * Absolute address, so it ignores portal.url and BaseUrl entirely.
     */
    public static String OperatorActiveDeactiveStatusUrl = "https://api.rechargeportal.example/SetRetailerOptCodeStatus.asmx/SetStatus?";
    public static String FundTransreportUrl = "dealer_fund_trans_history.asmx/fund_transfer_report?";
    public static String ForgotPassUrl = "Forgotpassword.asmx/forgotpass?";
    public static String NewsMarqueeUrl = "Newsrem.asmx/newsshow";
    public static String DealerNewsMarqueeUrl = "Newsdlm.asmx/newsshow";
    public static String SearchMobileUrl = "MobSearch.asmx/Mobilesearch?";
    public static String APIShowUrl = "ShowUrl.asmx/showurl_?";
    public static String APISendUrl = "ResponseUrl.asmx/responseuel?";
    public static String APIProfileUrl = "Api_profile.asmx/APIPROFILE?";
    public static String APIOperatorCommUrl = "api_operator_comm.asmx/GetList?";
    /**
     * Same path as RechargeReportUrl, so both values are identical.
     */
    public static String APIRechHistUrl = "rem_rch_report.asmx/rechargereports?";
    public static String APIBalReceiveUrl = "Api_balance_recive.asmx/api_balance_recive?";
    public static String APIRemainAmtUrl = "Api_remain_list.asmx/Api_Remain_balance?";
    public static String DisputeUrl = "dispute.asmx/disputerch?";
    public static String RetailerOperatorStatus = "GetRetailerOptCommAndBlockStatus.asmx/GetList?";

    //IMPS URL
    public static String IMPSLoginURL = BaseUrl + "getbeneficiarylist.asmx/GetList?";
    /**
     * Built from BaseUrl when the class loads. Reassigning BaseUrl afterwards leaves these
     * prefixed fields with the old host.
     */
    public static String IMPSRegistrationURL = BaseUrl + "registermobileforimps.asmx/AddMobile?";
    public static String IMPSSendOTPURL = BaseUrl + "VerifiyOTP_toAddNewMobile.asmx/InsertOTP?";
    public static String IMPSAddRecipient = BaseUrl + "AddNewRecipient.asmx/AddBeneficiary?";

    /**
     * Must stay declared above POUND90067100PUPOUND10, which copies its value during
     * initialization.
     */
    public static String OkkkServiceUrl = BaseUrl + "mmmn10.asmx/okkk?";

    //Delete Receipient
    public static String IMPSDeleteRecipient = BaseUrl + "DeleteReceipent.asmx/Delete?";

    public static String MilkkServiceUrl = BaseUrl + "yyyy10.asmx/milkk?";

//     Reinitialize Transaction
    public static String IMPSRequestReinitialize = BaseUrl + "RequestForReInitiate.asmx/SendRequest?";
    public static String IzeServiceUrl =  BaseUrl + "fate10.asmx/ize?";
    //view bill
    public static String ViewBillURL =  "https://api.rechargeportal.example/viewbill.asmx/Billview?";

    /**
     * Relative path with no BaseUrl prefix, unlike its neighbours.
     */
    public static String RechargeStatusUrl = "AfterRechargePopUp.asmx/GetStatus?";

    // Hidden endpoints: each name stands for the unused service field of the same kind above.
    public static String POUNDZGZXPOUND9010 = HkhkServiceUrl;
    /**
     * Each alias copies its source string at initialization. Reassigning the source later does not
     * change the alias, and moving the alias above its source would break compilation as an
     * illegal forward reference.
     */
    public static String POUND90067100PUPOUND10 = OkkkServiceUrl;
    public static String POUND0000110000POUND10 = MilkkServiceUrl;
    public static String ATNIVYAPOUND10 = IzeServiceUrl;

}
