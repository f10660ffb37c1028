// Stands for the analytics SDK's config (obfuscated b.c.b.a.l; its real name is not known), built
// by MainActivity.initAnalytics: the analytics id and the number 110.
package b.c.b.a;

import android.content.Context;

public class l {
    public final Context context;
    public final String id;
    public final int number;

    l(Context context, String id, int number) {
        this.context = context;
        this.id = id;
        this.number = number;
    }

    public static class a_2 {
        private final Context context;
        private String id;
        private int number;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 c(String id) {
            this.id = id;
            return this;
        }

        public a_2 b(int number) {
            this.number = number;
            return this;
        }

        public l a() {
            return new l(context, id, number);
        }
    }
}
