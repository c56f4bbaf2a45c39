/*
 * Declares the Retrofit calls for scheduled and custom tests: listing tests, loading their
 * questions, submitting answers and reading results. Scheduled tests are looked up by course,
 * sub-course, chapter, topic and sub-topic ids, and paged question lists take pageNo and pageSize.
 * Submissions post the answered question list as a JSON array. Custom tests are generated from
 * chapter ids passed together as one string, then read back by testCustomHeaderId.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;
import com.renvidor.sandhyaclasses.Models.TestExists;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.Models.TestResult;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ITestService {

    /**
     * All five ids are primitive ints, so each is always sent as a query parameter, even when it
     * is 0.
     */
    @GET("test/getSchTestHeader_byMultiParam")
    Call<ArrayList<TestList>> getAllTestNameList(@Query("courseId") int courseId, @Query("subCourseId") int subCourseId, @Query("chapterId") int chapterId, @Query("topicId") int topicId, @Query("subTopicId") int subTopicId);

    @GET("test/checkIsTestExists_byChapterId")
    Call<TestExists> checkIsTestExists_byChapterId(@Query("chapterId") int id);

    /**
     * The Gson converter serialises the list as a JSON array body; the reply comes back as an
     * unparsed ResponseBody, which the caller must read or close.
     */
    @POST("test/submitTest")
    Call<ResponseBody> submitTest(@Body ArrayList<TestQuest> list);

    @GET("test/getQuestAns_byTestHeaderId")
    Call<ArrayList<TestQuest>> getTestQuest_byTestHeaderId(@Query("schTestHeaderId") int schTestHeaderId, @Query("schTestSubCourseId") int schTestSubCourseId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("test/getUserTestResult_counts_byUserTestMainId")
    Call<ArrayList<TestResult>> getTestResult_count_byTestUserMainId(@Query("userTestMainId") int userTestMainId);

    @GET("test/getUserTestResult_ansDetail_byUserTestMainId")
    Call<ArrayList<TestResult>> getListTestResult_detail_byTestUserMainId(@Query("userTestMainId") int userTestMainId);

    /**
     * A null questLevel is left out of the URL entirely, because Retrofit skips null query values.
     */
    @GET("test/getTestSubjectiveIDs_byChapterId")
    Call<ArrayList<SubjectiveQuest>> getTestSubjectiveIDs_byChapterId(@Query("chapterId") int chapterId, @Query("topicId") int topicId, @Query("subTopicId") int subTopicId, @Query("questLevel") String questLevel);

    @GET("test/getTestSubjective_byChapterId")
    Call<ArrayList<SubjectiveQuest>> getTestSubjective_byChapterId(@Query("chapterId") int chapterId, @Query("topicId") int topicId, @Query("subTopicId") int subTopicId);

    @POST("test/customTestSubmit")
    Call<ResponseBody> submitCustomTest(@Body ArrayList<TestQuest> list);

    /**
     * All selected chapter ids travel in a single string parameter; pageNo and pageSize page
     * through the matching questions.
     */
    @GET("test/getQuest_byChapterIDs")
    Call<ArrayList<TestResult>> getQuest_byChapterIDs(@Query("chapterIDs") String chapterIds, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("test/generateCustomTest_byChapterIDs")
    Call<ArrayList<TestQuest>> generateCustomTest_byChapterIDs(@Query("chapterIDs") String chapterIds);

    @GET("test/getListCustomTestHeader")
    Call<ArrayList<TestList>> getListCustomTestHeader(@Query("testCustomHeaderId") int testCustomHeaderId);

    /**
     * Hits the same endpoint with the same parameter and return type as
     * getCustomTestResultCount_byTestCustomHeaderId below, so the two calls behave identically.
     */
    @GET("test/getCustomTestResultCount_byTestCustomHeaderId")
    Call<ArrayList<TestResult>> customTestGetResultDetail_byTestCustomHeaderId(@Query("testCustomHeaderId") int testCustomHeaderId);

    @GET("test/getCustomTestResultCount_byTestCustomHeaderId")
    Call<ArrayList<TestResult>> getCustomTestResultCount_byTestCustomHeaderId(@Query("testCustomHeaderId") int testCustomHeaderId);
}
