/*
 * Displays a form whose fields come from a server definition, collects the answers, uploads any
 * chosen images and videos, and posts the answers as JSON. parseFormFields reads the form JSON
 * into a list of Preference objects, with the label as key, the required flag as enabled and the
 * response type as value. addFieldViews turns that list into views tagged with each label, so
 * findViewWithTag is how validation and submission find a field's view again. Picker and capture
 * results arrive in onActivityResult, which files the pending currentAttachment into attachments
 * under a cache key that is later matched against field labels. Tapping send validates every
 * field, then starts one upload task per attachment or, when there is nothing to upload, calls
 * submitResponses directly.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;
import com.eldevik.dealerapp.pro.logic.views.TextEditCompoundView;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.VideoCaptureActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomFormFragment extends Fragment {
    /**
     * Read from the CUSTOM_FORM_ID argument; it forms the last path segment of the fetch URL and
     * is sent back as CustomFormId in the submitted JSON.
     */
    String customFormId;
    /**
     * Raw list of Preference objects from parseFormFields, null when the definition was empty or
     * failed to parse; while it is null, send returns before any validation or upload.
     */
    List formFields;
    LinearLayout formContainer;
    /**
     * Starts true, so profile fields are added and the profile prompt can show unless
     * checkProfileRequired reads a parseable definition; optBoolean gives false when
     * IncludeProfile is absent, which turns both off.
     */
    boolean includeProfile = true;
    /**
     * Holds the chosen attachments, at most one per cache key, because onActivityResult removes
     * any earlier entry with the same key before adding the new one.
     */
    List attachments;
    /**
     * The attachment waiting for a picker or capture result; onActivityResult fills it in and
     * files it into attachments.
     */
    com.eldevik.dealerapp.pro.logic.models.ImageRequest currentAttachment;
    /**
     * Destination of a camera capture, set just before the capture intent starts and read again
     * when result code 7 arrives.
     */
    private File photoFile;

    /**
     * Maps each FormFields entry to a Preference: FieldLabel becomes the key, IsRequired the
     * enabled flag (false when absent) and ResponseType the value (empty string when absent). For
     * {"FormFields":[{"FieldLabel":"VIN","IsRequired":true,"ResponseType":"short_text"}]} the
     * result is one Preference with key VIN, enabled true and value short_text.
     */
    static List parseFormFields(String json) {
        if (json == null || json.length() <= 0) {
            return null;
        }
        List list = new ArrayList();
        try {
            JSONArray jSONArray = new JSONObject(json).getJSONArray("FormFields");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                com.eldevik.dealerapp.pro.logic.models.Preference preference = new com.eldevik.dealerapp.pro.logic.models.Preference();
                preference.setKey(jSONObject.getString("FieldLabel"));
                preference.setEnabled(Boolean.valueOf(jSONObject.optBoolean("IsRequired", false)));
                preference.setValue(jSONObject.optString("ResponseType"));
                list.add(preference);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, such as one entry lacking FieldLabel, discards the entries already
            // parsed and returns null, so the form shows no fields.
            list = null;
        }
        return list;
    }

    /**
     * Formats as two-digit month, two-digit day, four-digit year; Locale.US keeps the digits and
     * separators independent of the device locale.
     */
    static void setDateText(TextEditCompoundView textEditCompoundView, Calendar calendar) {
        textEditCompoundView.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime()));
    }

    // Builds one input view per form field, tagged with the field label
    static void addFieldViews(CustomFormFragment customFormFragment) {
        // With no parsed fields the container stays empty.
        if (customFormFragment.formFields == null) {
            return;
        }
        for (com.eldevik.dealerapp.pro.logic.models.Preference preference : (List<com.eldevik.dealerapp.pro.logic.models.Preference>) customFormFragment.formFields) {
            // Response types not matched here get no view. Send then finds no tagged view for them
            // and skips their check, and submitResponses sends them with only a FieldLabel unless
            // an attachment shares the label.
            switch (preference.getValue()) {
                case "short_text":
                case "paragraph": {
                    LinearLayout container = customFormFragment.formContainer;
                    TextEditCompoundView textField = new TextEditCompoundView(customFormFragment.getContext());
                    if (preference.getEnabled()) {
                        // A trailing asterisk marks a required field in the hint; validation uses
                        // the enabled flag, not the hint.
                        textField.setHint(preference.getKey() + "*");
                    } else {
                        textField.setHint(preference.getKey());
                    }
                    // The label tag is the only link from a Preference back to its view; send and
                    // submitResponses look views up with findViewWithTag on this value.
                    textField.setTag(preference.getKey());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins, like the 100 by 100 picker size below, are raw pixels, so
                    // they render smaller on denser screens.
                    layoutParams.setMargins(16, 8, 16, 8);
                    textField.setLayoutParams(layoutParams);
                    // The switch matches the type exactly, so this comparison only ever sees
                    // paragraph or short_text; paragraph allows multiple lines.
                    if (preference.getValue().equalsIgnoreCase("paragraph")) {
                        textField.setSingleLine(Boolean.valueOf(false));
                    } else {
                        textField.setSingleLine(Boolean.valueOf(true));
                    }
                    container.addView(textField);
                    break;
                }
                case "date": {
                    LinearLayout container = customFormFragment.formContainer;
                    TextEditCompoundView dateField = new TextEditCompoundView(customFormFragment.getContext());
                    if (preference.getEnabled()) {
                        dateField.setHint(preference.getKey() + "*");
                    } else {
                        dateField.setHint(preference.getKey());
                    }
                    dateField.setTag(preference.getKey());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(16, 8, 16, 8);
                    dateField.setLayoutParams(layoutParams);
                    // Each date field gets its own Calendar, starting at the current date and
                    // shared by the click listener and the date-set listener, so the picker
                    // reopens on the last chosen date.
                    Calendar calendar = Calendar.getInstance();
                    FormDateSetListener dateSetListener = new FormDateSetListener(customFormFragment, calendar, dateField);
                    dateField.setEditTextOnClickListener(new DateFieldClickListener(customFormFragment, dateSetListener, calendar));
                    container.addView(dateField);
                    break;
                }
                case "image_attachment":
                case "video_attachment": {
                    LinearLayout container = customFormFragment.formContainer;
                    LinearLayout row = new LinearLayout(customFormFragment.getActivity());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(16, 8, 16, 8);
                    row.setLayoutParams(layoutParams);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // Attachment rows are tagged with the label too; send recognises them by the
                    // LinearLayout type after ruling out TextEditCompoundView.
                    row.setTag(preference.getKey());
                    TextView label = new TextView(customFormFragment.getActivity());
                    label.setText(preference.getKey());
                    label.setTextColor(customFormFragment.getResources().getColor(R.color.lightGray));
                    label.setTextSize(18.0f);
                    label.setPadding(0, 0, 32, 0);
                    row.addView(label);
                    ImageView picker = new ImageView(customFormFragment.getActivity());
                    LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    pickerParams.height = 100;
                    pickerParams.width = 100;
                    pickerParams.setMargins(8, 8, 8, 8);
                    picker.setLayoutParams(pickerParams);
                    // Only the icon differs between image and video rows.
                    if (preference.getValue().equals("image_attachment")) {
                        picker.setBackground(customFormFragment.getResources().getDrawable(R.drawable.baseline_add_a_photo_black_48));
                    } else {
                        picker.setBackground(customFormFragment.getResources().getDrawable(R.drawable.baseline_video_call_black_48));
                    }
                    picker.setOnClickListener(new AttachmentClickListener(customFormFragment, preference));
                    row.addView(picker);
                    container.addView(row);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Package-level bridge to the private uploadAttachment; it returns the HTTP status code, or 0
     * when the upload threw an IOException.
     */
    static Integer upload(CustomFormFragment customFormFragment, com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest) {
        return customFormFragment.uploadAttachment(imageRequest);
    }

    /**
     * IncludeProfile is read only from non-empty, parseable JSON; otherwise the current value
     * stays. The dialog appears when a profile is included and no first name is stored. For
     * example, a definition without IncludeProfile sets the flag false and shows nothing.
     */
    static void checkProfileRequired(CustomFormFragment customFormFragment, String json) {
        if (json != null && json.length() > 0) {
            try {
                customFormFragment.includeProfile = new JSONObject(json).optBoolean("IncludeProfile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (customFormFragment.includeProfile && !UserPrefs.hasFirstName(customFormFragment.getActivity())) {
            new AlertDialog.Builder(customFormFragment.getActivity())
                    .setMessage("This form requires a profile. Would you like to enter your profile now?")
                    .setTitle("Profile Required").setPositiveButton("Create Profile", new ProfileDialogCreateListener(customFormFragment))
                    .setNegativeButton("Cancel", new ProfileDialogCancelListener(customFormFragment)).create().show();
        }
    }

    /**
     * Builds a cancelable two-item chooser; the listener receives the same options array that the
     * dialog shows.
     */
    static void showImageSourceDialog(CustomFormFragment customFormFragment) {
        CharSequence[] options = {"Capture image", "Select from gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(customFormFragment.getActivity());
        builder.setTitle("Select");
        builder.setCancelable(true);
        builder.setItems(options, new ImageSourceDialogListener(customFormFragment, options));
        builder.show();
    }

    /**
     * Same chooser as showImageSourceDialog, with video labels and its own listener.
     */
    static void showVideoSourceDialog(CustomFormFragment customFormFragment) {
        CharSequence[] options = {"Capture video", "Select from gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(customFormFragment.getActivity());
        builder.setTitle("Select");
        builder.setCancelable(true);
        builder.setItems(options, new VideoSourceDialogListener(customFormFragment, options));
        builder.show();
    }

    /**
     * Permissions are asked one at a time, camera first, then audio on a later tap. Both use
     * request code 2, which resumes here once granted. Below API 23 there are no runtime grants, so the check is skipped.
     */
    static void launchVideoCapture(CustomFormFragment customFormFragment) {
        if (BitmapLoader.hasSystemFeature(customFormFragment.getActivity(), "android.hardware.camera")) {
            if (ContextCompat.checkSelfPermission(customFormFragment.getContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                customFormFragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 2);
            } else if (ContextCompat.checkSelfPermission(customFormFragment.getContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                customFormFragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 2);
            } else {
                // Reached once the device has a camera and both permissions are granted; the
                // recording comes back as request code 9 in onActivityResult.
                customFormFragment.startActivityForResult(new Intent(customFormFragment.getContext(), VideoCaptureActivity.class), 9);
            }
        } else {
            Toast.makeText(customFormFragment.getActivity(), customFormFragment.getActivity().getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_custom_form, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // Looked up through the activity rather than through the fragment's own view.
        formContainer = (LinearLayout) getActivity().findViewById(R.id.customFormComponentsLayout);
        // The arguments must carry CUSTOM_FORM_ID; if there are no arguments at all, this line
        // throws.
        customFormId = getArguments().getString("CUSTOM_FORM_ID");
        // Created before the fetch starts and before any picker can return, so onActivityResult
        // and send can use it.
        attachments = new ArrayList();
        setHasOptionsMenu(true);
        // The form definition URL is the mLinkAppCenter string resource, then /api/custom-forms/,
        // then the form id.
        new FetchFormTask(this).execute(new String[]{getActivity().getString(R.string.mLinkAppCenter) + "/api/custom-forms/" + customFormId});
        super.onActivityCreated(bundle);
    }

    /**
     * Asks for CAMERA with request code 1 when it is missing on API 23 and up; a grant brings
     * onRequestPermissionsResult back here, and this call then starts the capture.
     */
    final void launchCameraCapture() {
        if (BitmapLoader.hasSystemFeature(getActivity(), "android.hardware.camera")) {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Named by the current time in milliseconds at the root of external storage, so each
            // capture gets a new file.
            photoFile = new File(Environment.getExternalStorageDirectory(), Calendar.getInstance().getTimeInMillis() + ".jpg");
            // The authority is the package name plus .provider; onActivityResult rebuilds the same
            // URI for code 7, so the two must stay in step.
            intent.putExtra("output", FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", photoFile));
            // The capture result returns as request code 7.
            startActivityForResult(intent, 7);
            return;
        }
        Toast.makeText(getActivity(), getActivity().getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds an object with CustomFormId and a Responses array. Profile entries come first when
     * includeProfile is set, then one entry per field in form order. Text fields answer with their
     * text. Other fields answer with the getUrl value of the attachment whose cache key equals the
     * label, and a field with no match is sent with a FieldLabel only. A JSON error drops the
     * whole submission after printing a stack trace.
     */
    final void submitResponses() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("CustomFormId", customFormId);
            JSONArray jSONArray = new JSONArray();
            if (includeProfile) {
                jSONArray = addProfileFields(jSONArray);
            }
            for (com.eldevik.dealerapp.pro.logic.models.Preference preference : (List<com.eldevik.dealerapp.pro.logic.models.Preference>) formFields) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("FieldLabel", preference.getKey());
                if (formContainer.findViewWithTag(preference.getKey()) instanceof TextEditCompoundView) {
                    jSONObject2.put("Response", ((TextEditCompoundView) formContainer.findViewWithTag(preference.getKey())).getText());
                } else {
                    // attachments keeps only one entry per cache key, so at most one Response is
                    // written here.
                    for (com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest : (List<com.eldevik.dealerapp.pro.logic.models.ImageRequest>) attachments) {
                        if (preference.getKey().equals(imageRequest.getCacheKey())) {
                            jSONObject2.put("Response", imageRequest.getUrl());
                        }
                    }
                }
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("Responses", jSONArray);
            // The serialized JSON is the task's only parameter; this method does not wait for the
            // result.
            new SubmitResponsesTask(this).execute(new String[]{jSONObject.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends up to four entries under the fixed labels First Name, Last Name, User Email and User
     * Phone, each only when its stored value is non-null. The same array is returned, and a JSON
     * error keeps whatever was appended before it.
     */
    private JSONArray addProfileFields(JSONArray jSONArray) {
        try {
            if (UserPrefs.getFirstName(getContext()) != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("FieldLabel", "First Name");
                jSONObject.put("Response", UserPrefs.getFirstName(getContext()));
                jSONArray.put(jSONObject);
            }
            if (UserPrefs.getLastName(getContext()) != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("FieldLabel", "Last Name");
                jSONObject.put("Response", UserPrefs.getLastName(getContext()));
                jSONArray.put(jSONObject);
            }
            if (UserPrefs.getEmail(getContext()) != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("FieldLabel", "User Email");
                jSONObject.put("Response", UserPrefs.getEmail(getContext()));
                jSONArray.put(jSONObject);
            }
            if (UserPrefs.getPhone(getContext()) != null) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("FieldLabel", "User Phone");
                jSONObject2.put("Response", UserPrefs.getPhone(getContext()));
                jSONArray.put(jSONObject2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONArray;
    }

    /**
     * PUTs one attachment to the URL from getThumbnailUrl. When getFallbackUrl is
     * image_attachment, the stored bitmap is JPEG-compressed at quality 50 straight into the
     * request body. Anything else is sent as MP4: the whole file at the URI's resolved path is
     * read into memory and written. If no path resolves, the body is empty, but the request still
     * completes and its status is returned.
     */
    private Integer uploadAttachment(com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest) {
        Integer valueOf;
        HttpURLConnection httpsURLConnection = null;
        try {
            httpsURLConnection = (HttpURLConnection) new URL(imageRequest.getThumbnailUrl()).openConnection();
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setRequestMethod("PUT");
            if (imageRequest.getFallbackUrl().equals("image_attachment")) {
                httpsURLConnection.setRequestProperty("Content-Type", "image/jpeg");
            } else {
                httpsURLConnection.setRequestProperty("Content-Type", "video/mp4");
            }
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            if (imageRequest.getFallbackUrl().equals("image_attachment")) {
                imageRequest.getBitmap().compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            } else {
                String path = BitmapLoader.getPath(getContext(), imageRequest.getUri());
                Log.d("GET_URL", "UploadPath - " + path);
                Log.d("GET_URL", "UploadPathFull - " + imageRequest.getUri().toString());
                if (path != null) {
                    File file = new File(path);
                    Log.d("GET_URL", "Video size: " + (file.length() / 1024) + "KB");
                    outputStream.write(readFileBytes(file));
                } else {
                    Log.d("GET_URL", "Fail: " + imageRequest.getUri());
                }
            }
            outputStream.flush();
            outputStream.close();
            Log.d("GET_URL", httpsURLConnection.getResponseMessage());
            Log.d("GET_URL", Integer.toString(httpsURLConnection.getResponseCode()));
            // getResponseCode waits for the server's reply, so it is read only after the body
            // stream is closed.
            valueOf = Integer.valueOf(httpsURLConnection.getResponseCode());
        } catch (IOException e) {
            Log.d("GET_URL", e.getMessage());
            // 0 is never a real HTTP status, so callers can tell an I/O failure from a server
            // reply.
            valueOf = Integer.valueOf(0);
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return valueOf;
    }

    /**
     * Reads a whole file into one array. A length that does not survive the cast to int is
     * rejected. For example, 3,000,000,000 bytes casts to a negative int, the comparison fails,
     * and the IOException reaches uploadAttachment, which returns 0.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            long length = randomAccessFile.length();
            int i = (int) length;
            if (((long) i) != length) {
                throw new IOException("File size >= 2 GB");
            }
            byte[] bArr = new byte[i];
            randomAccessFile.readFully(bArr);
            return bArr;
        } finally {
            // Closed in finally so that a failed read does not leave the file open.
            randomAccessFile.close();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Supplies the menu_send item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.action_bar_email, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean contains;
        switch (menuItem.getItemId()) {
            case R.id.menu_send:
                Analytics.trackEvent(getContext(), "custom_form", "button_press", "send");
                // With no parsed fields, the press is consumed and nothing is sent.
                if (formFields == null) {
                    contains = true;
                    break;
                }
                boolean valid = true;
                for (com.eldevik.dealerapp.pro.logic.models.Preference preference : (List<com.eldevik.dealerapp.pro.logic.models.Preference>) formFields) {
                    if (formContainer.findViewWithTag(preference.getKey()) instanceof TextEditCompoundView) {
                        // A required text field counts as blank when its text is null or empty,
                        // and the error is shown on that field.
                        if (preference.getEnabled() && (((TextEditCompoundView) formContainer.findViewWithTag(preference.getKey())).getText() == null || ((TextEditCompoundView) formContainer.findViewWithTag(preference.getKey())).getText().length() == 0)) {
                            ((TextEditCompoundView) formContainer.findViewWithTag(preference.getKey())).setError("Field cannot be blank.");
                            valid = false;
                        }
                    } else if (formContainer.findViewWithTag(preference.getKey()) instanceof LinearLayout) {
                        // A required image needs an attachment with the same cache key that holds
                        // a bitmap, and a required video needs one that holds a URI. Optional
                        // attachment fields are not checked.
                        if (preference.getEnabled() && preference.getValue().equals("image_attachment")) {
                            boolean hasImage = false;
                            for (com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest : (List<com.eldevik.dealerapp.pro.logic.models.ImageRequest>) attachments) {
                                if (imageRequest.getCacheKey().equals(preference.getKey()) && imageRequest.hasBitmap()) {
                                    hasImage = true;
                                }
                            }
                            if (!hasImage) {
                                Toast.makeText(getContext(), "Need to choose an image to upload", Toast.LENGTH_LONG).show();
                                valid = false;
                            }
                        } else if (preference.getEnabled() && preference.getValue().equals("video_attachment")) {
                            boolean hasVideo = false;
                            for (com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest2 : (List<com.eldevik.dealerapp.pro.logic.models.ImageRequest>) attachments) {
                                if (imageRequest2.getCacheKey().equals(preference.getKey()) && imageRequest2.hasUri()) {
                                    hasVideo = true;
                                }
                            }
                            if (!hasVideo) {
                                Toast.makeText(getContext(), "Need to choose a video to upload", Toast.LENGTH_LONG).show();
                                valid = false;
                            }
                        }
                    }
                }
                // For example, a blank required text field plus a missing required image gives the
                // field error, the image toast, and then the blank-fields toast below.
                if (valid) {
                    boolean hasAttachments = false;
                    ((RelativeLayout) getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout)).setVisibility(View.VISIBLE);
                    ((TextView) getActivity().findViewById(R.id.CustomFormLoadingText)).setText("Sending...");
                    Iterator it = formFields.iterator();
                    while (it.hasNext()) {
                        com.eldevik.dealerapp.pro.logic.models.Preference preference2 = (com.eldevik.dealerapp.pro.logic.models.Preference) it.next();
                        // True when the form has any attachment field and at least one attachment
                        // was chosen; picked optional attachments are uploaded too.
                        if ((preference2.getValue().equals("image_attachment") || preference2.getValue().equals("video_attachment")) && attachments != null && attachments.size() > 0) {
                            hasAttachments = true;
                            break;
                        }
                    }
                    if (hasAttachments) {
                        for (com.eldevik.dealerapp.pro.logic.models.ImageRequest imageRequest3 : (List<com.eldevik.dealerapp.pro.logic.models.ImageRequest>) attachments) {
                            // Each upload runs as its own task, stored on its ImageRequest through
                            // setLoadTask; this branch does not call submitResponses itself.
                            imageRequest3.setLoadTask(new UploadAttachmentTask(this, imageRequest3).execute(new Void[0]));
                        }
                    } else {
                        // With nothing to upload, the answers go straight out.
                        submitResponses();
                    }
                } else {
                    Toast.makeText(getActivity(), "Some required fields are blank.", Toast.LENGTH_LONG).show();
                }
                contains = true;
                break;
            default:
                contains = super.onOptionsItemSelected(menuItem);
                break;
        }
        return contains;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // currentAttachment must be set before any picker or capture is launched,
        // or these branches throw.
        if (resultCode == Activity.RESULT_OK) {
            // A picked file replaces any earlier pick for the same field in the uploads.
            for (int j = attachments.size() - 1; j >= 0; j--) {
                if (((com.eldevik.dealerapp.pro.logic.models.ImageRequest) attachments.get(j)).getCacheKey().equals(currentAttachment.getCacheKey())) {
                    attachments.remove(j);
                }
            }
            // Added for every successful result whatever the request code; the branches below only
            // fill in its bitmap, URI and preview.
            attachments.add(currentAttachment);
            // Code 6 loads a picked image: Picasso shows a cropped preview from the returned URI,
            // and the full bitmap is kept for upload. If reading the bitmap fails, the attachment
            // stays listed without one, so a required image still fails validation.
            if (requestCode == 6) {
                currentAttachment.getTarget().setImageBitmap(null);
                Picasso.with(getContext()).load(intent.getData()).fit().centerCrop().into(currentAttachment.getTarget());
                try {
                    currentAttachment.setBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), intent.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 7) {
                // Code 7 reads back the camera file through the same provider URI built in
                // launchCameraCapture, and the preview is loaded from a copy inserted into the
                // media store.
                Uri photoUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", photoFile);
                try {
                    Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), photoUri);
                    currentAttachment.getTarget().setImageBitmap(null);
                    Picasso.with(getContext()).load(saveBitmapToUri(getContext(), bitmap)).fit().centerCrop().into(currentAttachment.getTarget());
                    currentAttachment.setBitmap(bitmap);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } else if (requestCode == 8) {
                // Code 8 stores the picked video's URI for upload and previews a MICRO_KIND
                // thumbnail made from the file path that URI resolves to.
                currentAttachment.getTarget().setImageBitmap(null);
                currentAttachment.setUri(intent.getData());
                Picasso.with(getContext()).load(saveBitmapToUri(getContext(), ThumbnailUtils.createVideoThumbnail(BitmapLoader.getPath(getContext(), currentAttachment.getUri()), MediaStore.Images.Thumbnails.MICRO_KIND))).fit().centerCrop().into(currentAttachment.getTarget());
            } else if (requestCode == 9) {
                // Code 9, from VideoCaptureActivity, is handled the same way as a picked video.
                currentAttachment.setUri(intent.getData());
                currentAttachment.getTarget().setImageBitmap(null);
                Picasso.with(getContext()).load(saveBitmapToUri(getContext(), ThumbnailUtils.createVideoThumbnail(BitmapLoader.getPath(getContext(), currentAttachment.getUri()), MediaStore.Images.Thumbnails.MICRO_KIND))).fit().centerCrop().into(currentAttachment.getTarget());
            }
        }
    }

    private static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        // A null bitmap, such as a video thumbnail that could not be made, yields a null URI for
        // Picasso.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // The bitmap is stored as a new media store image titled Title, and the returned string is
        // parsed into a content URI.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Code 2 returns to launchVideoCapture, which asks for the next missing permission or
        // starts recording. Any other granted code, such as 1 from launchCameraCapture, restarts
        // the camera capture. For example, a video tap with neither permission asks for CAMERA,
        // then RECORD_AUDIO, then opens VideoCaptureActivity.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 2) {
            launchVideoCapture(this);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCameraCapture();
        } else {
            // Only the first permission and result are inspected, which fits the single-permission
            // requests made in this class.
            PermissionDialogs.showPermissionRationale(getContext(), requestCode, permissions[0], false);
        }
    }

    static void applyFormTitle(CustomFormFragment customFormFragment, String json) {
        if (json != null && json.length() > 0) {
            try {
                ActionBarTabs activity = (ActionBarTabs) customFormFragment.getActivity();
                // optString gives an empty title when Name is absent; the cast needs the host
                // activity to be an ActionBarTabs.
                String name = new JSONObject(json).optString("Name");
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
