// Stand-in for the host platform's ClientState: what the client of a request can render.
package com.torneno.common.clientstate;

public class ClientState {
  private final Features features;

  public ClientState(Features features) {
    this.features = features;
  }

  public Features getFeatures() {
    return features;
  }

  /** The client's rendering features. */
  public static class Features {
    private final boolean progressBarInGridField;

    public Features(boolean progressBarInGridField) {
      this.progressBarInGridField = progressBarInGridField;
    }

    public boolean supportsProgressBarInGridField() {
      return progressBarInGridField;
    }
  }
}
