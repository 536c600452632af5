/*
 * Declares the backend's endpoints for Retrofit. A proxy from
 * retofit_instance.getRetrofit().create(...) turns each method into a POST to the path in its
 * annotation, with form fields or multipart parts taken from the annotated parameters, and hands
 * back a Call that the caller runs with execute() or enqueue(). Account calls come first, then
 * profile, teacher lists, subjects, suggestions and backups; the password reset needs its three
 * calls in order on the same email.
 */
package SaveDataToServer;

import POJO.After_data_save_response_from_server;
import POJO.LoginUserResponse;
import POJO.ServerResponse;
import POJO.Subject_lists;
import POJO.reset_password;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls. Each one posts a form; the backup upload posts a multipart body.
 */
public interface getData_From_App_Save_to_server {

    /**
     * These three account calls send no token field, unlike every later form-encoded call; the
     * tests use CreateUser then LoginUser directly to make an account and read its id.
     */
    @FormUrlEncoded
    @POST("create_user")
    Call<After_data_save_response_from_server> CreateUser(@Field("password") String password, @Field("phone") String phone,
                                                          @Field("name") String name, @Field("email") String email);

    @FormUrlEncoded
    @POST("user_exists")
    Call<LoginUserResponse> CheckIfUserExists(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("login")
    Call<LoginUserResponse> LoginUser(@Field("phone") String phone, @Field("password") String password);

    /**
     * Reset order: forgot_password has the server mail a code, check_reset_code verifies it, and
     * update_password sends the code again, so the server can refuse a new password without it,
     * which the tests check with statuscode 0.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<reset_password> forgot_password(@Field("token") String token, @Field("email") String email);

    @FormUrlEncoded
    @POST("check_reset_code")
    Call<reset_password> check_reset_code(@Field("token") String token, @Field("email") String email, @Field("code") int code);

    @FormUrlEncoded
    @POST("update_password")
    Call<reset_password> update_previous_password(@Field("token") String token, @Field("email") String email,
                                                  @Field("password") String password, @Field("code") int code);

    /**
     * subject_id goes up as an int, but Teacher hands it back as a string; the saved record is
     * read back through getSingleDataFromServer.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<LoginUserResponse> updateProfile(@Field("token") String token, @Field("id") int id, @Field("subject") String subject,
                                          @Field("gender") String gender, @Field("address") String address,
                                          @Field("pincode") String pincode, @Field("city") String city,
                                          @Field("price") String price, @Field("subject_id") int subject_id,
                                          @Field("add_additional_info") String add_additional_info);

    @FormUrlEncoded
    @POST("profile")
    Call<ServerResponse> getSingleDataFromServer(@Field("token") String token, @Field("id") int id);

    /**
     * Four methods post to the same teachers endpoint and differ only in the extra fields they
     * send: none, sort_type, sort_type with subject_id, or pincode.
     */
    @FormUrlEncoded
    @POST("teachers")
    Call<ServerResponse> getDataFromServer(@Field("token") String token);

    @FormUrlEncoded
    @POST("teachers")
    Call<ServerResponse> get_sorted_list(@Field("token") String token, @Field("sort_type") String sort_type);

    @FormUrlEncoded
    @POST("teachers")
    Call<ServerResponse> get_sorted_list_with_subject(@Field("token") String token, @Field("sort_type") String sort_type,
                                                      @Field("subject_id") int subject_id);

    @FormUrlEncoded
    @POST("teachers")
    Call<ServerResponse> getPin(@Field("token") String token, @Field("pincode") String pincode);

    @FormUrlEncoded
    @POST("subjects")
    Call<Subject_lists> get_subject_list(@Field("token") String token);

    @FormUrlEncoded
    @POST("suggest_report")
    Call<After_data_save_response_from_server> suggest_report(@Field("token") String token, @Field("query") String query);

    /**
     * The one multipart call, so it carries no token; the result comes back in ServerResponse's
     * success and message.
     */
    @Multipart
    @POST("upload_backup")
    Call<ServerResponse> uploadFile(@Part MultipartBody.Part file, @Part("name") RequestBody name,
                                    @Part("phone") String phone, @Part("date") String date);

    /**
     * Returns the teacher in ServerResponse's teachers list; its backup field holds the backup
     * address or Names_and_Codes.No_backup_available, as the backup tests check.
     */
    @FormUrlEncoded
    @POST("check_backup")
    Call<ServerResponse> check_backup(@Field("token") String token, @Field("id") int id);
}
