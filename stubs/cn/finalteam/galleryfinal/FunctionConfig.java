// Stand-in for GalleryFinal's feature switches (GalleryFinal is served by no registry): the Builder
// takes the flags a(..)..h(..) and the count a(int) the callers set; the picker here only picks
// (how many comes with the open call), so they change nothing.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {

        public Builder a(boolean value) {
            return this;
        }

        public Builder b(boolean value) {
            return this;
        }

        public Builder c(boolean value) {
            return this;
        }

        public Builder d(boolean value) {
            return this;
        }

        public Builder e(boolean value) {
            return this;
        }

        public Builder f(boolean value) {
            return this;
        }

        public Builder g(boolean value) {
            return this;
        }

        public Builder h(boolean value) {
            return this;
        }

        public Builder a(int value) {
            return this;
        }

        public FunctionConfig a() {
            return new FunctionConfig();
        }
    }
}
