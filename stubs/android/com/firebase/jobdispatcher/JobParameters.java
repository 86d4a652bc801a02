// Stand-in for Firebase JobDispatcher's job description (no registry serves it).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
