/*
 * Gson model for one previous exam entry; the boxed Integer fields stay null when the JSON omits
 * them, and the default Gson from GsonConverterFactory.create() ignores @Expose.
 */
package com.renvidor.sandhyaclasses.Retrofit_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListPrevExam {
@Expose
@SerializedName("boardId")
public Integer boardId;
@Expose
@SerializedName("courseId")
public Integer courseId;
@Expose
@SerializedName("examMode")
public String examMode;
@Expose
@SerializedName("examName")
public String examName;
@Expose
@SerializedName("examType")
public String examType;
@Expose
@SerializedName("icon")
public String icon;
@Expose
@SerializedName("prevExamId")
public Integer prevExamId;
@Expose
@SerializedName("userId")
public Integer userId;

}
