// Stand-in for the support library's android.support.v7.app.ActionBarActivity (dropped from
// appcompat-v7 at 26): a plain subclass of AppCompatActivity, as it was in its last releases.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
