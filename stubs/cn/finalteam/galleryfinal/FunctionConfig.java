// Stand-in for GalleryFinal's feature switches (GalleryFinal is served by no registry): the Builder
// takes the flags a(..)..h(..) and the count a(int) the callers set; the picker here only picks
// (how many comes with the open call), so they are kept but not applied.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final boolean flagA;
    final boolean flagB;
    final boolean flagC;
    final boolean flagD;
    final boolean flagE;
    final boolean flagF;
    final boolean flagG;
    final boolean flagH;
    final int count;

    private FunctionConfig(Builder builder) {
        flagA = builder.flagA;
        flagB = builder.flagB;
        flagC = builder.flagC;
        flagD = builder.flagD;
        flagE = builder.flagE;
        flagF = builder.flagF;
        flagG = builder.flagG;
        flagH = builder.flagH;
        count = builder.count;
    }

    public static class Builder {

        private boolean flagA;
        private boolean flagB;
        private boolean flagC;
        private boolean flagD;
        private boolean flagE;
        private boolean flagF;
        private boolean flagG;
        private boolean flagH;
        private int count;

        public Builder a(boolean value) {
            flagA = value;
            return this;
        }

        public Builder b(boolean value) {
            flagB = value;
            return this;
        }

        public Builder c(boolean value) {
            flagC = value;
            return this;
        }

        public Builder d(boolean value) {
            flagD = value;
            return this;
        }

        public Builder e(boolean value) {
            flagE = value;
            return this;
        }

        public Builder f(boolean value) {
            flagF = value;
            return this;
        }

        public Builder g(boolean value) {
            flagG = value;
            return this;
        }

        public Builder h(boolean value) {
            flagH = value;
            return this;
        }

        public Builder a(int value) {
            count = value;
            return this;
        }

        public FunctionConfig a() {
            return new FunctionConfig(this);
        }
    }
}
