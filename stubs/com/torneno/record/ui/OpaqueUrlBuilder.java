// Stand-in for the host platform's OpaqueUrlBuilder: a record reference as an opaque URL segment
// (URL-safe Base64 of "recordTypeUuid/recordId").
package com.torneno.record.ui;

import com.torneno.type.refs.RecordReferenceRef;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilder {
  public String makeRecordReferenceOpaque(RecordReferenceRef ref) {
    String plain = ref.getRecordTypeUuid() + "/" + ref.getRecordId();
    return Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
  }
}
