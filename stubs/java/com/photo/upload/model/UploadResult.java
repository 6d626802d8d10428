// Stand-in for the photo upload library's result model (com.photo.upload.model; not served here):
// the result of an image upload, holding the uploaded image and its URL.
package com.photo.upload.model;

public class UploadResult {

    private final Image image;

    public UploadResult(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
