package d.a.k;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in: AppCompatActivity under its shrunk name; the real class from appcompat does the work.
 */
public class l extends AppCompatActivity {
}
