/*
 * Declares the remote API as a Retrofit 1 interface. Each method maps to an HTTP GET on a path
 * relative to the endpoint that ApiClient sets, with @Query parameters appended to the query
 * string. Every method returns void and takes a Callback last, so Retrofit runs the request
 * asynchronously and reports success or failure on that callback instead of returning a value.
 * Bodies are parsed by ApiClient's Gson converter into the typed model where one is given, or into
 * generic structures for Object and Object[].
 */
package raltelix.Services;

import raltelix.model.Biodata;
import raltelix.model.CommitteeItem;
import raltelix.model.FeedResponse;
import raltelix.model.HomeConfig;
import raltelix.model.SourceList;
import raltelix.model.VideoItem;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface StyletriebAppService {
    /**
     * Sends /category with category_id set to lsCid, e.g. lsCid "5" gives /category?category_id=5.
     * The JSON array in the response is parsed into VideoItem objects.
     */
    @GET("/category")
    void GetVideos(@Query("category_id") String lsCid, Callback<VideoItem[]> itemCallback);

    /**
     * Takes only a callback, so the request is the bare path with no query string.
     */
    @GET("/commitee.php")
    void Getcommitee(Callback<CommitteeItem[]> itemCallback);
    /**
     * Expects a single JSON object rather than an array, mapped onto HomeConfig; an array body
     * would reach the callback's failure path.
     */
    @GET("/splashscreenurls.php")
    void GetSplashdata(@Query("UserId") String userId, Callback<HomeConfig> itemCallback);

    @GET("/getothercommittee.php")
    void GetOthercommitee(@Query("id") String lsCID, Callback<CommitteeItem[]> itemCallback);

    /**
     * For Object[] callbacks Gson turns each element into its generic form: objects become maps,
     * arrays become lists and every number becomes a Double. Callers must cast and convert, e.g.
     * an id of 7 arrives as 7.0.
     */
    @GET("/newstags.php")
    void GetOwnTags(Callback<Object[]> objectCallback);


    @GET("/getunmarried.php")
    void GetUnmarried(Callback<Biodata[]> objectCallback);

    /**
     * Both values are sent as separate query keys, bloodgroup and city, e.g. "O+" and "Pune" yield
     * two parameters on one request.
     */
    @GET("/getdonorlist.php")
    void GetDonors(@Query("bloodgroup") String bloodgroup,@Query("city") String city,Callback<Object[]> objectCallback);

    @GET("/viewnews.php")
    void GetNews(@Query("MasterId") String lsUserId, @Query("tags") String lsTags, Callback<Object[]> objectCallback);

    @GET("/viewshoutouts.php")
    void GetShoutout(@Query("companyid") String companyid, Callback<Object[]> objectCallback);

    @GET("/viewpersonalcontacts.php")
    void getPersonalData(@Query("createrid") String lsCreatorid, Callback<Object[]> objectCallback);

    @GET("/viewnewcustomers.php")
    void getNewCustomers( Callback<Object[]> objectCallback);
    /**
     * Pairs companyid with month; the three month-wise report calls below take companyid alone.
     */
    @GET("/websitedetail.php")
    void GetWebsiteDetails(@Query("companyid") String companyid, @Query("month") String month,Callback<Object[]> objectCallback);


    @GET("/monthwisewebsite.php")
    void GetWebsiteReport(@Query("companyid") String companyid, Callback<Object[]> objectCallback);

    @GET("/monthwisebrochure.php")
    void GetBrochureReport(@Query("companyid") String companyid, Callback<Object[]> objectCallback);

    @GET("/monthwisecall.php")
    void GetCallsReport(@Query("companyid") String companyid, Callback<Object[]> objectCallback);

    @GET("/brochuredetail.php")
    void Getbrochuredetail(@Query("companyid") String companyid, @Query("month") String month,Callback<Object[]> objectCallback);

    @GET("/callwisedetail.php")
    void Getcallwisedetail(@Query("companyid") String companyid, @Query("month") String month,Callback<Object[]> objectCallback);

    @GET("/mastercategory.php")
    void getMasterCategory(Callback<Object[]> objectCallback);


    @GET("/viewblacklisted.php")
    void getBlacklist(Callback<Object[]> objectCallback);
    @GET("/viewownpremiuminquiry.php")
    void GetOwnInquiry(@Query("userid") String lsCId,@Query("monthnum") String lsMid, Callback<Object[]> objectCallback);

    @GET("/viewreceivedpremium.php")
    void GetAllInquiry(@Query("categoryid") String lsCId, @Query("monthnum") String lsMid, Callback<Object[]> objectCallback);


    /**
     * The section id and student id are sent as section_id and student_id; the result comes back
     * as generic Object[] elements.
     */
    @GET("/futuremcq.php")
    void Exams_List(@Query("section_id") String lsCid, @Query("student_id")  String lsSId, Callback<Object[]> itemCallback);

    /**
     * Returns one JSON object mapped onto FeedResponse, not an array.
     */
    @GET("/pvi.php")
    void Get_Image(@Query("student_id") String lsSId,Callback<FeedResponse> itemCallback);

    @GET("/student_list.php")
    void getStudentList(@Query("student_id") String lsSId,Callback<Object[]> itemCallback);

    @GET("/p2.php")
    void getSFID(@Query("sname") String lsCid,Callback<Object[]> itemCallback);

    @GET("/p2.4.2.php")
    void Get_Exams(@Query("student_id") String lsSId,@Query("exam_id") String exam_id,Callback<Object[]> itemCallback);

    @GET("/p2.1.1.1.php")
    void Marks_Graph(@Query("student_id") String studentid, Callback<Object[]> objectCallback);

    @GET("/p2.1.2.1.php")
    void Attendance_Graph(@Query("student_id") String studentid, Callback<Object[]> objectCallback);

    @GET("/p6.1.1.php")
    void Fee_Overview(@Query("student_id") String studentid, Callback<Object[]> objectCallback);

    /**
     * Sends both student_id and invoice_id and maps the single object response onto SourceList.
     */
    @GET("/p6.1.2.php")
    void Get_Fees(@Query("student_id") String studentid,@Query("invoice_id") String invoice_id, Callback<SourceList> objectCallback);

    /**
     * With Callback<Object>, any top-level JSON is accepted: an object arrives as a map, an array
     * as a list and a number as a Double.
     */
    @GET("/p3.php")
    void getSpinner1(@Query("tfid") String firstfid, @Query("tsid") String firstsid, Callback<Object> itemCallback);

    @GET("/p4.php")
    void getSpinner2(@Query("forthfid") String forthfid, @Query("forthsid") String forthsid, @Query("forthtid") String forthtid, Callback<Object> itemCallback);

    @GET("/p5.php")
    void getSpinner3(@Query("fifthfid") String fifthfid, @Query("fifthsid") String fifthsid, @Query("fifthtid") String fifthtid, @Query("fifthforthid") String fifthforthid, Callback<Object> itemCallback);

    /**
     * Java treats getVideos and GetVideos as distinct methods because of case. This one calls a
     * different path with five query parameters.
     */
    @GET("/p6.php")
    void getVideos(@Query("fid") String fid, @Query("sid") String sid, @Query("tid") String tid, @Query("forthid") String forthid, @Query("fifthid") String fifthid, Callback<Object> itemCallback);


    @GET("/subject.php")
    void getSubjectSpinner(@Query("subcourse") String foureid,@Query("mtype") String sixid, @Query("student_id") String threeid, Callback<Object[]> itemCallback);

    @GET("/subjectlist.php")
    void getSubjectSpinnernew(@Query("id") String lsCid, Callback<Object[]> itemCallback);

    /**
     * Shares its path with getYoutubeVideos below; the two requests differ only in the query keys
     * they send (id here; topicid, mtype, student_id and m_id there).
     */
    @GET("/material.php")
    void getYoutubeVideosnew(@Query("id") String lsCid, Callback<Object[]> itemCallback);


    @GET("/youtube.php")
    void getYoutubeVideosOriginal(@Query("id") String lsCid, Callback<Object[]> itemCallback);


    /**
     * Four parameters, sent as subcode, mtype, student_id and matid.
     */
    @GET("/topic.php")
    void getTopicSpinner(@Query("subcode") String fiveid, @Query("mtype") String sixid, @Query("student_id") String threeid,@Query("matid") String lsSubid, Callback<Object[]> itemCallback);

    @GET("/material.php")
    void getYoutubeVideos(@Query("topicid") String forthid, @Query("mtype") String fivid, @Query("student_id") String sevenid, @Query("m_id") String matid, Callback<Object[]> itemCallback);

    @GET("/audio.php")
    void getSimulations(@Query("topicid") String forthid, @Query("student_id") String sevenid, Callback<Object[]> itemCallback);

    /**
     * Sends section_name and type; getPDF and getHTMLBOOK below send section_name alone to other
     * paths.
     */
    @GET("/booklist.php")
    void getEbook(@Query("section_name") String id,@Query("type") String types, Callback<Object> itemCallback);

    @GET("/pdflist.php")
    void getPDF(@Query("section_name") String id, Callback<Object> itemCallback);

    @GET("/htmllist.php")
    void getHTMLBOOK(@Query("section_name") String id, Callback<Object> itemCallback);


    @GET("/bookdetail.php")
    void getEbookDetail(@Query("name") String id, Callback<Object> itemCallback);

    @GET("/htmldetail.php")
    void getHTMLDetail(@Query("name") String id, Callback<Object> itemCallback);


    /**
     * Both ids are required arguments and are sent as MasterId and companyid.
     */
    @GET("/companydata.php")
    void getMainData(@Query("MasterId") String masterId,@Query("companyid") String companyId, Callback<Object> itemCallback);

    @GET("/mcq_subject1.php")
    void SubjectMcq(@Query("section_id") String scid, Callback<Object> itemCallback);

    @GET("/mcq_examlist.php")
    void ExamsMcq(@Query("subject_id") String scid, Callback<Object> itemCallback);

    /**
     * Takes the exam detail id as examdetailid; McqCsv below sends the same key to a different
     * path.
     */
    @GET("/mcqs.php")
    void McqQuestions(@Query("examdetailid") String scid, Callback<Object> itemCallback);

    @GET("/mcqcsv.php")
    void McqCsv(@Query("examdetailid") String scid, Callback<Object> itemCallback);
    /**
     * Like the three calls after it, this takes only student_id and returns a generic Object.
     */
    @GET("/p3.2.3.php")
    void GetVideo(@Query("student_id") String lsSId,Callback<Object> itemCallback);

    @GET("/p3.2.1.php")
    void GetAudio(@Query("student_id") String studentId, Callback<Object> itemCallback);

    @GET("/p4.1.1.php")
    void GetVideoCo(@Query("student_id") String studentId, Callback<Object> itemCallback);

    @GET("/p3.2.2.php")
    void Documents(@Query("student_id") String studentId, Callback<Object> itemCallback);
}
