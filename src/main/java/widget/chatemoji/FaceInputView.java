package widget.chatemoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.itboye.hutoubenjg.R;

/**
 * The emoji panel: a grid of faces with a delete key last. A tap hands the Face to the
 * OnFaceClickListener. Each face has its picture (faceId, a drawable) and the emoji text it
 * stands for when the message is sent (see Spanned2String).
 */
public class FaceInputView extends GridView {

    public static class Face {
        public final int faceId;
        public final String text;

        Face(int faceId, String text) {
            this.faceId = faceId;
            this.text = text;
        }
    }

    public interface OnFaceClickListener {
        void selectedFace(Face face);
    }

    static final Face[] FACES = {
            new Face(R.drawable.face_01, "\uD83D\uDE00"), new Face(R.drawable.face_02, "\uD83D\uDE02"),
            new Face(R.drawable.face_03, "\uD83D\uDE0A"), new Face(R.drawable.face_04, "\uD83D\uDE0D"),
            new Face(R.drawable.face_05, "\uD83D\uDE2D"), new Face(R.drawable.face_06, "\uD83D\uDE21"),
            new Face(R.drawable.face_07, "\uD83D\uDC4D"), new Face(R.drawable.face_08, "\uD83D\uDE4F"),
            new Face(R.drawable.ic_face_delete_normal, "")};

    /** The emoji text of a face picture, or null when the id is not a face. */
    public static String textOf(int faceId) {
        for (Face face : FACES) {
            if (face.faceId == faceId) {
                return face.text;
            }
        }
        return null;
    }

    public FaceInputView(Context context) {
        super(context);
        setNumColumns(7);
        final int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return FACES.length;
            }

            @Override
            public Object getItem(int position) {
                return FACES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(FACES[position].faceId);
                return image;
            }
        });
    }

    public void setOnClickListener(final OnFaceClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.selectedFace(FACES[position]);
            }
        });
    }
}
