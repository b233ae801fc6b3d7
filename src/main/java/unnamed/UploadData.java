package unnamed;

/**
 * One picture ready for upload: its JPEG bytes and its width and height in size[0] and size[1].
 */
public class UploadData {

    public byte[] data;

    public int[] size = new int[2];
}
