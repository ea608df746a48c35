/*
 * Keeps an image catalogue as three parallel lists: logical names, resource paths chosen from the
 * screen width, and loaded images. registerResources fills names and paths and needs state set
 * first; loadImage then appends the image for a given index, so loading indices 0 to getCount() -
 * 1 in order keeps each image at its name's position. getImage searches names and returns the
 * cached image, and for an unregistered name it reads /name.png directly without caching it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    // Images
    private Vector names;
    private Vector paths;
    private Vector images;
    
    // Resources
    public GameState state;
    
    // Constructor
    public ImageCache() {
        this.names = new Vector();
        this.paths = new Vector();
        this.images = new Vector();
    }
    
    // Initialization
    public final void registerResources() {
        String offset = "12";
        
        // Red and black images, by rank
        for (int i = 0; i < 13; i++) {
            // Below 176 pixels wide these pictures come from folder 24 under r or b, so pr3 maps
            // to 24/r3; wider screens use the pr and pb folders, so pr3 maps to pr/3.
            if (this.state.width < 176) {
                String s = "24";
                addEntry(new StringBuffer().append("pr").append(String.valueOf(i)).toString(),
                         new StringBuffer().append(s).append("/r").append(String.valueOf(i)).toString());
                addEntry(new StringBuffer().append("pb").append(String.valueOf(i)).toString(),
                         new StringBuffer().append(s).append("/b").append(String.valueOf(i)).toString());
            } else {
                addEntry(new StringBuffer().append("pr").append(String.valueOf(i)).toString(),
                         new StringBuffer().append("pr/").append(String.valueOf(i)).toString());
                addEntry(new StringBuffer().append("pb").append(String.valueOf(i)).toString(),
                         new StringBuffer().append("pb/").append(String.valueOf(i)).toString());
            }
        }
        
        // Get image folder for the screen size
        if (this.state.width >= 176) {
            offset = "24";
        }
        
        // Suits
        for (int i = 0; i < 4; i++) {
            addEntry(new StringBuffer().append("s").append(String.valueOf(i)).toString(),
                     new StringBuffer().append(offset).append("/s").append(String.valueOf(i)).toString());
        }
        
        // Red and black ranks
        for (int i = 0; i < 13; i++) {
            String offset2 = offset;
            // On widths 176 to 239 only ranks 9 and 11 switch to folder 17, so r9 maps to 17/r9
            // while r8 stays 24/r8.
            if (this.state.width >= 176 && this.state.width < 240 && (i == 9 || i == 11)) {
                offset2 = "17";
            }
            addEntry(new StringBuffer().append("r").append(String.valueOf(i)).toString(),
                     new StringBuffer().append(offset2).append("/r").append(String.valueOf(i)).toString());
            addEntry(new StringBuffer().append("b").append(String.valueOf(i)).toString(),
                     new StringBuffer().append(offset2).append("/b").append(String.valueOf(i)).toString());
        }
        
        // Back and face images
        String s = this.state.width >= 240 ? "24" : this.state.width < 176 ? "12" : "17";
        addEntry("back", new StringBuffer().append(s).append("/back").toString());
        addEntry("face", new StringBuffer().append(s).append("/face").toString());
        
        // GUI images
        addName("h");
        addName("hs");
        addName("bg");
        addName("bgl");
    }
    
    // Get count of registered images
    public final int getCount() {
        return this.names.size();
    }
    
    // Register name/path pairs in cache
    private void addName(String name) {
        this.names.addElement(name);
        this.paths.addElement(name);
    }
    
    private void addEntry(String file, String url) {
        this.names.addElement(file);
        this.paths.addElement(url);
    }
    
    // Load registered image by index into cache
    public final void loadImage(int n) {
        String path = (String) this.paths.elementAt(n);
        Image img = null;
        try {
            img = Image.createImage(new StringBuffer().append("/").append(path).append(".png").toString());
        }
        catch (IOException e) {}
        // A failed load still appends null, so later indices stay aligned with names and paths.
        this.images.addElement(img);
    }
    
    // Load image by path
    private static Image readImageFile(String path) {
        Image img = null;
        try {
            img = Image.createImage(new StringBuffer().append("/").append(path).append(".png").toString());
        }
        catch (IOException e) {}
        return img;
    }
    
    // Get image by name, falling back to loading it by path
    public final Image getImage(String name) {
        // Returns the element at the name's index, so that entry must already have been loaded; a
        // cached null is returned as is rather than retried from file.
        for (int i = 0; i < getCount(); i++) {
            if (name.equals(this.names.elementAt(i))) {
                return (Image) this.images.elementAt(i);
            }
        }
        return readImageFile(name);
    }
}
