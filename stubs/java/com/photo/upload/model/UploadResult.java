// Stand-in for the photo upload library's result model (com.photo.upload.model; not served here):
// the result of an image upload; the app only tests an event's data for this type.
package com.photo.upload.model;

public class UploadResult {
}
