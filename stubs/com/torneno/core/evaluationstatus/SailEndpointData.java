// Stand-in for the host platform's SailEndpointData: tells which endpoint an evaluation serves.
package com.torneno.core.evaluationstatus;

public interface SailEndpointData {
  EndpointType getEndpointType();

  enum EndpointType {
    ASYNC_EVALUATION
  }
}
