package cn.gallelia.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The image-URL rule the loaders share: images of the image host are asked for at the view's width,
 * over https and as webp (gifs stay gifs); other URLs are left alone.
 */
public class ImageUrlTest {

    @Test
    public void hostImagesAreResizedOverHttpsAsWebp() {
        assertEquals("https://images.example/a/b.jpg?imageView2/2/w/300/format/webp",
                ImageHelper.getImageUrl("http://images.example/a/b.jpg", 300));
    }

    @Test
    public void gifsKeepTheirFormat() {
        assertEquals("https://images.example/a/b.gif?imageView2/2/w/120",
                ImageUtils2.appendImageParams("https://images.example/a/b.gif", 120));
    }

    @Test
    public void otherHostsAndNullAreUntouched() {
        assertEquals("http://cdn.other/x.png", ImageUtils2.appendImageParams("http://cdn.other/x.png", 300));
        assertEquals(null, ImageUtils2.appendImageParams(null, 300));
    }
}
