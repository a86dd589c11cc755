/*
 * Stand-in for Toasty: the app only sets its toast configuration (Config.allowQueue(false)) and shows
 * no Toasty toasts, so the configuration is taken and nothing else is needed.
 */
package es.dmoral.toasty;

public final class Toasty {

    private Toasty() {
    }

    public static class Config {

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allowQueue) {
            return this;
        }

        public void apply() {
        }
    }
}
